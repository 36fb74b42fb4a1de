package com.lannorix.car.activity;

import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {

    final AboutUsActivity_ activity;

    WebsiteClickListener(AboutUsActivity_ activity) {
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
