/*
 * Builds the intent for GuideActivity_, which can carry a list of guide entries. It starts the
 * screen for a result through a support fragment, a framework fragment or the context, checked in
 * that order.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.lannorix.car.bean.GuideEntry;

import java.io.Serializable;
import java.util.List;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public final class GuideIntentBuilder extends ActivityIntentBuilder<GuideIntentBuilder> {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public GuideIntentBuilder(Context context) {
        super(context, GuideActivity_.class);
    }

    @Override
    public void startForResult(int requestCode) {
        if (supportFragment != null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    // Without an Activity context no result can come back, so requestCode is not
                    // used here.
                    context.startActivity(intent);
                }
            }
    }

    public GuideIntentBuilder guideEntries(List<GuideEntry> guideEntries) {
        // The list is stored under the extra key "guideEntries". It must be a Serializable
        // implementation such as ArrayList, or the cast throws ClassCastException.
        return super.extra("guideEntries", (Serializable) guideEntries);
    }
}
