/*
 * Shows the auto-sync setting and lets the user toggle it on the connected device. onCreate builds
 * the action bar and calls updateSwitchState to draw the switch from the flag stored in AppConfig.
 * Tapping the switch sends a "syncfile" message through the hardware binder, carrying the opposite
 * of the stored flag. If no binder is connected, a toast asks the user to connect instead.
 * Analytics page tracking starts in onResume and ends in onPause.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 自动同步
 * 
 */
public class AutoSyncActivity extends HardWareBaseActivity implements OnClickListener {
	private final String pageName = "AutoSyncActivity";
	private CarActionBar actionBar;
	private ImageView switchButton;
	private ImageView wifiStatusImage;
	AppConfig settings;
	/**
	 * The callback object is given this activity, so it can act on the activity's views and
	 * settings when messages arrive.
	 */
	Handler handler = new Handler(new AutoSyncHandlerCallback(this));
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, AutoSyncActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_sync);
		settings = AppConfig.getInstance();
		actionBar = (CarActionBar) findViewById(R.id.action_bar);
		wifiStatusImage = (ImageView) findViewById(R.id.auto_sync_wifi_status_imageview);
		switchButton = (ImageView) findViewById(R.id.auto_sync_switch_button);
		actionBar.setupDefault();
		actionBar.setTitle(getString(R.string.auto_sync_title));
		actionBar.addActionButton(R.drawable.sel_action_bar_back_common, new AutoSyncCloseListener(this),
				ViewPosition.LEFT);
		
		updateSwitchState();
		switchButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); //统计页面
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName); 
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Reads the stored flag each time, so after a confirmed toggle a call here redraws both
	 * images. True shows the enabled Wi-Fi icon and the selected switch; false shows the disabled
	 * icon and the normal switch.
	 */
	final void updateSwitchState(){
		boolean mFlag = settings.isAutoSynchronize();
		if(mFlag){
			wifiStatusImage.setImageResource(R.drawable.ic_auto_sync_wifi_enable);
			switchButton.setImageResource(R.drawable.btn_auto_sync_selected);
		}else{
			wifiStatusImage.setImageResource(R.drawable.ic_auto_sync_wifi_disable);
			switchButton.setImageResource(R.drawable.sel_btn_auto_sync);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auto_sync_switch_button:
			// mBinder stays null until the service is bound, so both checks are needed before any
			// message can be sent.
			if(mBinder != null && HardWareService.isConnected(mBinder.service)){
				final boolean mFlag = settings.isAutoSynchronize(); 
				// The value requests the new state. A stored flag of true sends "0" (turn off);
				// false sends "1" (turn on).
				WifiMessage hardWareMessage = new WifiMessage("syncfile", !mFlag ? "1" : "0");
				// The callback gets the flag as read before sending, so the pre-toggle state is
				// known when the reply arrives.
				mBinder.sendMessage(hardWareMessage, new AutoSyncSettingCallback(this, mFlag));
			}else{
				Toast.makeText(getApplicationContext(), R.string.auto_sync_connect_to_vcar_required, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onConnect(int deviceType, String deviceAddress, String name, String info) {}
		
	@Override
	public void onDisConnect() {}
}
