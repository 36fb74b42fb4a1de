/*
 * Registered callbacks keep two fields on the application up to date: starts and stops move a
 * counter up and down, a resume records the front activity, and a destroy clears that record only
 * when it still points at the destroyed activity.
 */
package com.lannorix.car;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps BaseApplication.currentActivity (the resumed activity) and the count of started activities
 * that BaseApplication.isInBackground() reads.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final BaseApplication application;

    public AppLifecycleCallbacks(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Paired with the decrement in onActivityStopped. When one screen opens another, the new
        // start comes before the old stop, so the count stays above zero.
        application.startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        application.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        application.startedActivities--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying a screen that is no longer in front does not clear
        // the newer one.
        if (application.currentActivity == activity) {
            application.currentActivity = null;
        }
    }
}
