/*
 * Flips the selected state of a row's check indicator on tap. It then reports the new state and
 * the row id, read from the view's Integer tag, to DownloadingAdapter.setItemSelected.
 */
package com.lannorix.car.adapter;

import android.view.View;

final class SelectToggleClickListener implements View.OnClickListener {

    final DownloadingAdapter owner;

    SelectToggleClickListener(DownloadingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Integer id = (Integer) v.getTag();

        boolean checked;
        if (!v.isSelected()) {
            checked = true;
        } else {
            checked = false;
        }

        v.setSelected(checked);

        owner.setItemSelected(id, checked);
    }
}
