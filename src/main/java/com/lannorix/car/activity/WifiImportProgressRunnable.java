/*
 * Writes the given text into the activity's progress view and makes it visible. Each run replaces
 * the previous text, and nothing here hides the view again.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.TextView;

import com.lannorix.fasion.R;

/**
 * While a file is received, its progress text shows under the address.
 */
final class WifiImportProgressRunnable implements Runnable {

    final WifiTransferActivity activity;
    final String message;

    WifiImportProgressRunnable(WifiTransferActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Looked up on every run rather than kept in a field; the view must exist in the
        // activity's current layout.
        TextView progressText = (TextView) activity.findViewById(R.id.wifiTransfer_tv_when_importing_not_leave);
        progressText.setText(message);
        progressText.setVisibility(View.VISIBLE);
    }
}
