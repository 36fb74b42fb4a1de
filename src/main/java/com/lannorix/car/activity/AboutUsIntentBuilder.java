/*
 * Builds the intent for the AboutUs screen from a support fragment. The fragment's host activity
 * serves as the context, and results are routed back through the fragment, not the activity.
 */
package com.lannorix.car.activity;

import android.support.v4.app.Fragment;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class AboutUsIntentBuilder extends ActivityIntentBuilder<AboutUsIntentBuilder> {
    private final Fragment supportFragment;

    public AboutUsIntentBuilder(Fragment fragment) {
        // The fragment must already be attached here, because its activity is taken as the
        // context.
        super(fragment.getActivity(), AboutUsActivity_.class);
        supportFragment = fragment;
    }

    /**
     * The fragment starts the screen, so a result comes back to it.
     */
    @Override
    public void startForResult(int requestCode) {
        supportFragment.startActivityForResult(intent, requestCode);
    }
}
