/*
 * Lets the back key leave manage mode while the local album's adapter is in edit mode.
 */
package com.lannorix.car.fragment;

import android.view.KeyEvent;
import android.view.View;

final class LocalDetailKeyListener implements View.OnKeyListener {
    final AlbumLocalDetailFragment fragment;

    LocalDetailKeyListener(AlbumLocalDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key-down in edit mode is consumed. Key-up, every other key, and back
        // outside edit mode return false, so normal handling continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK
                && fragment.adapter.inEditMode) {
            fragment.toggleManageMode();
            return true;
        }
        return false;
    }

}
