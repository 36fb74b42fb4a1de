/*
 * Builds the intent that opens DownloadingActivity_. When started for a result, it uses the first
 * launcher available: a support fragment, then a framework fragment, then the context itself.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class DownloadingIntentBuilder extends ActivityIntentBuilder<DownloadingIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public DownloadingIntentBuilder(Context context) {
        super(context, DownloadingActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                // Only an Activity can receive a result, so that case goes through ActivityCompat
                // with lastOptions. Any other context just starts the screen, and requestCode is
                // dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
    }
}
