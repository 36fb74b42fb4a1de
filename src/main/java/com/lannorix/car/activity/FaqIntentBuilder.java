/*
 * Builds the intent for FaqActivity_. When the screen is started for a result, the launcher is
 * chosen in order: a support fragment if one is held, else a framework fragment, else the context.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class FaqIntentBuilder extends ActivityIntentBuilder<FaqIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public FaqIntentBuilder(Context context) {
        super(context, FaqActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context cannot get a result back, so it only starts the screen
                // and requestCode is ignored.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
    }
}
