/*
 * Deferred task posted by SearchFocusChangeListener that opens the search drop-down; an exception
 * from showDropDown is caught and printed rather than thrown.
 */
package com.lannorix.car.activity;

final class SearchDropDownRunnable implements Runnable {
    final SearchFocusChangeListener listener;

    SearchDropDownRunnable(SearchFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            listener.activity.searchEdit.showDropDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
