/*
 * Lets the user choose the box's cycle mode: list (0), single (1) or random (2). Each mode is
 * shown as a row with a label and a check icon. When the box connects, the screen asks it for its
 * current mode; the callback and the handler then update the stored mode and the rows. Tapping a
 * row records a stats event, checks that the box is connected and bound, and asks the box to store
 * the new mode. Any failure posts message 0 to the handler.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;

import java.util.ArrayList;

public class CycleModeActivity extends HardWareBaseActivity implements View.OnClickListener {

    TextView listText;
    TextView singleText;
    /**
     * This label belongs to the random row, not to a second single row.
     */
    TextView singleText2;
    ImageView listIcon;
    ImageView singleIcon;
    ImageView randomIcon;
    private CarActionBar actionBar;
    private TextView descriptionText;
    private View listLayout;
    private View singleLayout;
    private View randomLayout;
    /**
     * These values are sent to the box as strings, for example "1", and parsed back from the
     * stored mode in updateModeView.
     */
    private final int modeSingle = 1;
    private final int modeList = 0;
    private final int modeRandom = 2;
    private int playMode;
    boolean isSwitching;

    public static void start(Activity activity) {
	Intent intent = new Intent(activity, CycleModeActivity.class);
	activity.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_cycle_mode);
    	actionBar = (CarActionBar) findViewById(R.id.cycle_mode_actionbar);
    	descriptionText = (TextView) findViewById(R.id.cycle_mode_description_tv);
    	listLayout = findViewById(R.id.cycle_mode_list_layout);
    	singleLayout = findViewById(R.id.cycle_mode_single_layout);
    	randomLayout = findViewById(R.id.cycle_mode_random_layout);
    	listText = (TextView) findViewById(R.id.cycle_mode_list_tv);
    	singleText = (TextView) findViewById(R.id.cycle_mode_single_tv);
    	singleText2 = (TextView) findViewById(R.id.cycle_mode_random_tv);
    	listIcon = (ImageView) findViewById(R.id.cycle_mode_list_iv);
    	singleIcon = (ImageView) findViewById(R.id.cycle_mode_single_iv);
    	randomIcon = (ImageView) findViewById(R.id.cycle_mode_random_iv);

    	SpannableStringBuilder builder = new SpannableStringBuilder(descriptionText
    		.getText().toString());
    	// Colors characters 7 and 8 red. The description text must be at least 9 characters long,
    	// or setSpan throws IndexOutOfBoundsException.
    	builder.setSpan(new ForegroundColorSpan(Color.RED), 7, 9,
    		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    	descriptionText.setText(builder);
    	actionBar.clear();
    	actionBar.setTitle(getString(R.string.cycle_mode_title));
    	actionBar.addImageButton(R.drawable.sel_action_bar_back_common,
    		new CycleModeCloseListener(this), ViewPosition.LEFT);
    	actionBar.setBackgroundResource(R.drawable.bg_titlebar);
	
    	listLayout.setOnClickListener(this);
    	singleLayout.setOnClickListener(this);
    	randomLayout.setOnClickListener(this);
    	updateModeView();
    }
    
    
    final void updateModeView() {
   	// An empty stored mode leaves the rows as they are. A non-numeric one makes Integer.parseInt
   	// throw NumberFormatException, and a number other than 0, 1 or 2 changes nothing.
   	String modeStr = HardWareHelper.getCycleMode();
       	if (!TextUtils.isEmpty(modeStr)) {
 	    playMode = Integer.parseInt(modeStr);
 	    switch (playMode) {
 	    case modeSingle:
 		// Each case first resets all three rows, so only one row is ever highlighted.
 		resetModeViews();
 		singleText.setTextColor(getResources().getColor(
 			R.color.cycle_mode_description_keywords));
 		singleIcon.setVisibility(View.VISIBLE);
 		break;
 	    case modeList:
 		resetModeViews();
 		listText.setTextColor(getResources().getColor(
 			R.color.cycle_mode_description_keywords));
 		listIcon.setVisibility(View.VISIBLE);
 		break;
 	    case modeRandom:
 		resetModeViews();
 		singleText2.setTextColor(getResources().getColor(
 			R.color.cycle_mode_description_keywords));
 		randomIcon.setVisibility(View.VISIBLE);
 		break;
 	    default:
 		break;
 	    }
 	}
     }
    
    final void resetModeViews() {
   	listText.setTextColor(Color.BLACK);
   	listIcon.setVisibility(View.GONE);
   	singleText.setTextColor(Color.BLACK);
   	singleIcon.setVisibility(View.GONE);
   	singleText2.setTextColor(Color.BLACK);
   	randomIcon.setVisibility(View.GONE);
        }


	/**
	 * Message 0 shows the save failure, 1 highlights the saved mode, 2 stores and shows the mode the
	 * box reports.
	 */
	Handler handler = new Handler(new CycleModeHandlerCallback(this));

	@Override
	public void onConnect(int code, String key, String deviceName, String p4) {
	    // Asks the box for its current mode on every connect; the answer reaches the handler
	    // through CycleModeCallback.
	    HardWareHelper.requestCycleMode(mBinder, new CycleModeCallback(this));
	}

	@Override
	public void onDisConnect() {
	}

	@Override
	public void onClick(View view) {
	    switch (view.getId()) {
	    case R.id.cycle_mode_list_layout:
			switchMode(modeList + "");
		break;
	    case R.id.cycle_mode_single_layout:
			switchMode(modeSingle + "");
		break;
	    case R.id.cycle_mode_random_layout:
			switchMode(modeRandom + "");
		break;
	    default:
		break;
	    }
	}

	/**
	 * The stats event is recorded before any check, so failed attempts are counted too.
	 */
	private void switchMode(String newMode) {
	    if (!TextUtils.isEmpty(newMode)) {
	    	ArrayList<String> list = new ArrayList<String>();
	    	list.add(newMode);
	    	ActivityStatsTracker.trackEvent(CycleModeActivity.this, "Setting page", "playmode", list);
		int status = -1;
		if (mBinder != null
			&& HardWareService.isConnected(mBinder.service)) {
		    // This point is reached only with a live connection, so status always comes from
		    // getBindStatus, using the device and mobile keys.
		    status = mBinder == null
			    || !HardWareService.isConnected(mBinder.service) ? -1
			    : HardWareHelper.getBindStatus(this,
				    HardWareBinder.getDeviceKey(),
				    HardWareBinder.getMobileKey());
		} else {
		    // Without a connection, message 0 shows the failure, and nothing is sent.
		    Message msg = new Message();
		    msg.what = 0;
		    handler.sendMessage(msg);
		    return;
		}

		if (status == HardWareHelper.STATUS_BOUND) {
		    // isSwitching is raised before the request. The callback receives newMode so that it
		    // can highlight the saved mode.
		    isSwitching = true;
		    HardWareHelper.requestSetCycleMode(mBinder, newMode, new CycleModeSaveCallback(this, newMode));
		} else {
		    Message msg = new Message();
		    msg.what = 0;
		    handler.sendMessage(msg);
		}
	    }
	}
    

}
