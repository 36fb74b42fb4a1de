/*
 * Finishes BindingActivity with result code 2002 and an isBindingSuccess extra once the device
 * answers the bind request. On success it records the mobile and device keys and resets the cached
 * cycle mode, auto-play status and storage figures. It then sends two queries whose replies refill
 * those two settings. The activity finishes right after sending them, without waiting for the
 * answers. A failed or missing reply, like onFinish, finishes with false.
 */
package com.lannorix.car.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lannorix.car.AppConfig;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.lib.api2.util.DeviceUtils;

final class BindingResultCallback implements ResultCallback
{

    final BindingActivity activity;

    BindingResultCallback(BindingActivity bindingactivity)
    {
        activity = bindingactivity;
    }

    @Override
    public final void onFinish()
    {
        Intent intent = new Intent();
        intent.putExtra("isBindingSuccess", false);
        activity.setResult(2002, intent);
        activity.finish();
    }

    @Override
    public final void onResult(WifiMessage wifimessage)
    {
        if(wifimessage != null && wifimessage.isSuccess())
        {
            // The mobile key must be set before saveHardWareInfo reads it back on the next line.
            HardWareBinder.setMobileKey(DeviceUtils.getDeviceId(activity));
            HardWareHelper.saveHardWareInfo(HardWareService.getStatusCode(), HardWareBinder.getDeviceKey(), HardWareBinder.getMobileKey());
            // Each cached value is cleared before its query, so a failed or empty reply leaves it
            // empty rather than stale; the callbacks store only non-empty successful values.
            HardWareHelper.setCycleMode("");
            AppConfig.getInstance().putString2("conf_vcar_free_storage", "");
            AppConfig.getInstance().putString2("conf_vcar_total_storage", "");
            activity.mBinder.sendMessage(new WifiMessage("getCycleMode", ""), new ResultCallback() {

                @Override
                public final void onResult(WifiMessage wifimessage1)
                {
                    if(wifimessage1 != null && wifimessage1.isSuccess() && !TextUtils.isEmpty(wifimessage1.value))
                        HardWareHelper.setCycleMode(wifimessage1.value);
                }

                @Override
                public final void onFinish()
                {
                }
            });
            HardWareHelper.setAutoPlayStatus("");
            activity.mBinder.sendMessage(new WifiMessage("getAutoPlayStatus", ""), new ResultCallback() {

                @Override
                public final void onResult(WifiMessage wifimessage1)
                {
                    if(wifimessage1 != null && wifimessage1.isSuccess() && !TextUtils.isEmpty(wifimessage1.value))
                        HardWareHelper.setAutoPlayStatus(wifimessage1.value);
                }

                @Override
                public final void onFinish()
                {
                }
            });
            // setResult is called before finish so that the caller receives the outcome.
            Intent intent2 = new Intent();
            intent2.putExtra("isBindingSuccess", true);
            activity.setResult(2002, intent2);
            activity.finish();
        } else
        {
            Intent intent1 = new Intent();
            intent1.putExtra("isBindingSuccess", false);
            activity.setResult(2002, intent1);
            activity.finish();
        }
    }
}
