/*
 * Receives the device's reply to an auto-sync setting change for AutoSyncActivity. onFinish shows
 * a failure toast through runOnUiThread. A successful reply stores the setting, sends message 0 to
 * the activity's handler and shows a success toast.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.fasion.R;

final class AutoSyncSettingCallback
    implements ResultCallback
{
	final AutoSyncActivity activity;
	final boolean enable;
	
    AutoSyncSettingCallback(AutoSyncActivity autosyncactivity, boolean flag)
    {
    	activity = autosyncactivity;
    	enable = flag;
    }

    @Override
    public final void onFinish()
    {
        activity.runOnUiThread(new Runnable() {

            public final void run()
            {
                Toast.makeText(activity.getApplicationContext(), R.string.auto_sync_set_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final void onResult(WifiMessage wifimessage)
    {
        // A null or unsuccessful reply changes nothing and shows no toast.
        if(wifimessage != null && wifimessage.isSuccess())
        {
			// The stored string is the negation of the flag, so a flag of true stores "false";
			// AutoSyncHandlerCallback answers any message by calling updateSwitchState.
			activity.settings.putString2("conf_auto_synchronize",
					String.valueOf(!enable));
			activity.handler.sendEmptyMessage(0);
			Toast.makeText(activity.getApplicationContext(), R.string.auto_sync_set_success,
					Toast.LENGTH_SHORT).show();
        }
    }
}
