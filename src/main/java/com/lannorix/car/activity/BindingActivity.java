/*
 * Searches for a hardware device and binds this phone to it. A daemon Timer runs searchTask at
 * once and then every 2100 ms; each tick can add 2100 to searchProgress. The bind button's label
 * decides what a tap does. The "wait" label finishes the screen. The "search ok" label starts a
 * provider-init thread and, if a device is connected, sends "setmobilekey" with this phone's
 * device id. Without a connection it returns result 2002 with isBindingSuccess set to false.
 * onConnect stores the device type and name.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.DeviceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BindingActivity extends HardWareBaseActivity implements OnClickListener {
	private CarActionBar actionBar;
	View searchLayout;
	View hardwareLayout;
	ImageView hardwareImageView;
	TextView tipText1;
	TextView tipText2;
	Button bindButton;
	/**
	 * A daemon timer thread does not keep the process alive on its own.
	 */
	Timer searchTimer = new Timer(true);
	int searchProgress;
	int deviceType;
	String deviceName;
	final Handler handler = new Handler(new BindingHandlerCallback(this));
	private TimerTask searchTask = new BindingSearchTimerTask(this);

	// 每次定时搜索累加进度
	static int increaseSearchProgress(BindingActivity activity) {
		// Progress grows by 2100 per call, matching the timer period. For example, five ticks give
		// 10500.
		return activity.searchProgress += 2100;
	}
	
	public static void start2(Activity activity){
		// The caller receives the outcome in onActivityResult under request code 2001.
		activity.startActivityForResult(new Intent(activity, BindingActivity.class), 2001); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		actionBar = (CarActionBar) findViewById(R.id.action_bar);
		searchLayout = findViewById(R.id.binding_search_layout);
		hardwareLayout = findViewById(R.id.binding_hardware_layout);
		hardwareImageView = (ImageView) findViewById(R.id.binding_hardware_imageview);
		tipText1 = (TextView) findViewById(R.id.binding_tv1);
		tipText2 = (TextView) findViewById(R.id.binding_tv2);
		bindButton = (Button) findViewById(R.id.binding_bt);
		actionBar.setupDefault();
		actionBar.setTitle(getString(R.string.binding_title));
		actionBar.addActionButton(R.drawable.sel_action_bar_back_common, new BindingCloseListener(this),
				ViewPosition.LEFT);
		bindButton.setOnClickListener(this);
		// No initial delay, and the task repeats every 2100 ms.
		searchTimer.schedule(searchTask, 0L, 2100L);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.binding_bt:
			String buttonSate = bindButton.getText().toString();
			// The action depends on the visible label matching these string resources, so changing
			// the button's label text changes what a tap does.
			if (TextUtils.equals(buttonSate, getString(R.string.binding_wait_bt1))) {
				finish();
			} else if (TextUtils.equals(buttonSate, getString(R.string.binding_search_ok_bt2))) {
				new Thread(new BindingProviderInitTask(this)).start();
				if(mBinder != null && HardWareService.isConnected(mBinder.service)){
					mBinder.sendMessage(new WifiMessage("setmobilekey", DeviceUtils.getDeviceId(this)),
							new BindingResultCallback(this));
				}else{
					Intent intent = new Intent();
					intent.putExtra("isBindingSuccess", false);
					setResult(2002, intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onConnect(int type, String name, String address,String identifier) {
		deviceType = type;
		deviceName = name;
	}

	@Override
	public void onDisConnect() {
		
	}

}
