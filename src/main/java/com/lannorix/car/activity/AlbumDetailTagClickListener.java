/*
 * Click handler for a button that stores an Integer in its tag. On click it copies that tag into
 * the album detail activity's selectedTag and then calls onTagSelected; a button with no tag does
 * nothing.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.Button;

final class AlbumDetailTagClickListener implements View.OnClickListener {
    final AlbumDetailActivity activity;
    final Button button;

    AlbumDetailTagClickListener(AlbumDetailActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        Integer tag = (Integer)button.getTag();
        if (tag != null) {
            activity.selectedTag = tag;
            activity.onTagSelected();
        }
    }
}
