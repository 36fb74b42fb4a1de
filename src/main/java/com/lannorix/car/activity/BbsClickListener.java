package com.lannorix.car.activity;

import android.view.View;

final class BbsClickListener implements View.OnClickListener {

    final AboutUsActivity_ activity;

    BbsClickListener(AboutUsActivity_ activity) {
        this.activity = activity;
    }

    /**
     * Forwards the row click to the activity's shared onClick handler.
     */
    @Override
    public void onClick(View view) {
        activity.onClick(view);
    }
}
