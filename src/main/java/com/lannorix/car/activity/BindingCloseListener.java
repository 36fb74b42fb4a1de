/*
 * Click listener that closes its BindingActivity by calling finish on it each time the bound view
 * is tapped.
 */
package com.lannorix.car.activity;

import android.view.View;

final class BindingCloseListener implements android.view.View.OnClickListener
{

    final BindingActivity activity;

    BindingCloseListener(BindingActivity bindingactivity)
    {
        activity = bindingactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
