/*
 * Shows the three spoken-announcement modes as rows and highlights the one HardWareHelper has
 * stored. A connect event asks the box for its mode, and a tapped row sends that mode when the box
 * is connected and bound. Both requests answer through a TtsModeCallback, which stores the mode
 * and posts itself to the UI thread to toast and redraw. onCreate must fill both arrays before the
 * first updateModeView, and every later redraw comes from the callback.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;

/**
 * 语音播报方式 of the box: "0" 智能播报, "1" 总是播报, "2" 从不播报. Shows the stored mode, reads the
 * box's mode on connect, and sends a tapped mode to a bound box.
 */
public class TtsModeActivity extends HardWareBaseActivity implements View.OnClickListener {

    /**
     * Index i of this array and of modeIcons is the row for the mode string String.valueOf(i), so
     * the order must match the "0", "1", "2" chosen in onClick.
     */
    private final TextView[] modeTexts = new TextView[3];
    private final ImageView[] modeIcons = new ImageView[3];
    /**
     * Registered with this activity as its listener, so onClick tells it apart from the rows by
     * identity.
     */
    private View backButton;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TtsModeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_mode);
        CarActionBar actionBar = (CarActionBar) findViewById(R.id.tts_mode_actionbar);
        actionBar.clear();
        actionBar.setTitle("语音播报");
        backButton = actionBar.addImageButton(R.drawable.sel_action_bar_back_common, this, CarActionBar.ViewPosition.LEFT);
        actionBar.setBackgroundResource(R.drawable.bg_titlebar);
        modeTexts[0] = (TextView) findViewById(R.id.tts_mode_smart_tv);
        modeTexts[1] = (TextView) findViewById(R.id.tts_mode_always_tv);
        modeTexts[2] = (TextView) findViewById(R.id.tts_mode_never_tv);
        modeIcons[0] = (ImageView) findViewById(R.id.tts_mode_smart_iv);
        modeIcons[1] = (ImageView) findViewById(R.id.tts_mode_always_iv);
        modeIcons[2] = (ImageView) findViewById(R.id.tts_mode_never_iv);
        findViewById(R.id.tts_mode_smart_layout).setOnClickListener(this);
        findViewById(R.id.tts_mode_always_layout).setOnClickListener(this);
        findViewById(R.id.tts_mode_never_layout).setOnClickListener(this);
        // Runs only after both arrays are filled, because updateModeView dereferences every entry.
        updateModeView();
    }

    /** Highlights the stored mode; a missing or unknown value highlights nothing. */
    final void updateModeView() {
        String mode = HardWareHelper.getTtsMode();
        for (int i = 0; i < modeTexts.length; i++) {
            // TextUtils.equals accepts null. With "1" stored, only i = 1 is selected; with null
            // stored, no row is.
            boolean selected = TextUtils.equals(mode, String.valueOf(i));
            modeTexts[i].setTextColor(selected ? getResources().getColor(R.color.cycle_mode_description_keywords) : Color.BLACK);
            modeIcons[i].setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConnect(int deviceType, String deviceId, String deviceKey, String mobileKey) {
        // A null sentMode marks this as a read, so the callback stores the value the box answers.
        HardWareHelper.requestTtsPlayMode(mBinder, new TtsModeCallback(this, null));
    }

    @Override
    public void onDisConnect() {
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
            return;
        }
        String mode;
        switch (view.getId()) {
            case R.id.tts_mode_smart_layout:
                mode = "0";
                break;
            case R.id.tts_mode_always_layout:
                mode = "1";
                break;
            case R.id.tts_mode_never_layout:
                mode = "2";
                break;
            // Any other view leaves without sending anything.
            default:
                return;
        }
        // Only a connected and bound box receives the new mode.
        if (mBinder != null && HardWareService.isConnected(mBinder.service)
                && HardWareHelper.getBindStatus(this, HardWareBinder.getDeviceKey(), HardWareBinder.getMobileKey()) == HardWareHelper.STATUS_BOUND) {
            // The highlight does not change here; it changes only once the callback stores the
            // mode and calls updateModeView.
            HardWareHelper.requestSetTtsPlayMode(mBinder, mode, new TtsModeCallback(this, mode));
        } else {
            // No request is sent and the stored mode stays as it was.
            Toast.makeText(this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Answer of the box: for a read (mode null) the box's mode is stored; for a change the sent
     * mode is stored, or a failure toast shows.
     */
    static final class TtsModeCallback implements ResultCallback, Runnable {
        private final TtsModeActivity activity;
        private final String sentMode;
        /**
         * Set on the callback's thread before the runnable is posted, then read in run on the UI
         * thread.
         */
        private boolean failed;

        TtsModeCallback(TtsModeActivity activity, String sentMode) {
            this.activity = activity;
            this.sentMode = sentMode;
        }

        @Override
        public void onResult(WifiMessage msg) {
            if (msg != null && msg.isSuccess()) {
                // For a change, the reply's value is ignored: tapping the "never" row stores "2"
                // once the box reports success.
                String mode = sentMode != null ? sentMode : msg.value;
                // An empty or missing value from a read leaves the stored mode unchanged.
                if (!TextUtils.isEmpty(mode)) {
                    HardWareHelper.setTtsMode(mode);
                }
            } else {
                // A failed read stays silent; only a failed change leads to the toast.
                failed = sentMode != null;
            }
            activity.runOnUiThread(this);
        }

        @Override
        public void onFinish() {
            // For a change, reaching onFinish marks it as failed; for a read, it only redraws.
            failed = sentMode != null;
            activity.runOnUiThread(this);
        }

        @Override
        public void run() {
            // A finishing activity gets neither the toast nor the redraw.
            if (activity.isFinishing()) {
                return;
            }
            if (failed) {
                Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
            // Redraws in every case, so a mode stored by a read shows up.
            activity.updateModeView();
        }
    }
}
