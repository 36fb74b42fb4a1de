/*
 * Keyboard action handler for the search field: on search, go or next it trims the typed text and
 * starts a search with it, unless the trimmed text is empty.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 搜索框键盘回车事件
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Stays false for empty text or any other action, so the event is not consumed and the
        // editor's default handling still runs.
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
                String text = activity.searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    activity.search(text);
                    handled = true;
                }
                break;
        }
        return handled;
    }
}
