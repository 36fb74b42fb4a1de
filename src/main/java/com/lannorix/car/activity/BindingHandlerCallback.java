/*
 * Drives the device-search screen of BindingActivity from handler messages. A message with what 1
 * advances the search progress. A message with what -1 ends the search: it fades in the hardware
 * layout, picks a device picture and switches the button and tip texts to their found state.
 * Messages are ignored once the activity is finishing, and each one is reported as handled.
 */
package com.lannorix.car.activity;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lannorix.car.HardWareHelper;
import com.lannorix.fasion.R;

final class BindingHandlerCallback implements android.os.Handler.Callback {

    final BindingActivity activity;

    BindingHandlerCallback(BindingActivity bindingactivity)
    {
        activity = bindingactivity;
    }

	public final boolean handleMessage(Message message)
    {
        if(!activity.isFinishing())
        {
            switch(message.what)
            {
            default:
                break;

            // The fade lasts 1200 ms. The hardware layout becomes visible when the fade starts.
            // The search layout is hidden and the search timer cancelled only when it ends.
            case -1:
                android.view.animation.Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_alpha_in_activity);
                animation.setDuration(1200L);
                animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

                    public final void onAnimationEnd(Animation animation1)
                    {
                        activity.searchLayout.setVisibility(View.GONE);
                        activity.searchTimer.cancel();
                    }

                    public final void onAnimationRepeat(Animation animation1)
                    {
                    }

                    public final void onAnimationStart(Animation animation1)
                    {
                        activity.hardwareLayout.setVisibility(View.VISIBLE);
                    }
                });
                activity.hardwareLayout.startAnimation(animation);
                // For deviceType 0, the picture depends on whether the device name counts as
                // version two or later; every other type gets the same default picture.
                switch(activity.deviceType)
                {
                default:
                    activity.hardwareImageView.setImageResource(R.drawable.ic_binding_dyq_big);
                    break;

                case 0:
                    if(HardWareHelper.isVersionTwoOrLater(activity.deviceName))
                        activity.hardwareImageView.setImageResource(R.drawable.ic_binding_qc_big);
                    else
                        activity.hardwareImageView.setImageResource(R.drawable.ic_binding_usb_big);
                    break;
                }
                activity.bindButton.setText(R.string.binding_search_ok_bt2);
                activity.tipText1.setText(R.string.binding_search_ok_tv1);
                activity.tipText2.setText(R.string.binding_search_ok_tv2);
                break;

            case 1:
                BindingActivity.increaseSearchProgress(activity);
                break;
            }
        }
        return true;
    }
}
