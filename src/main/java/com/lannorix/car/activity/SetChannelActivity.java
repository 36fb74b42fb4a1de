/*
 * Lets the user pick a radio frequency from a scrolling list and save it. The selected channel is
 * the row five below the first visible one. The scroll and touch listeners call
 * updateCenterChannel and alignToFirstVisible, which keep centerIndex and centerFrequency in step,
 * and rows are coloured through applyChannelColor. On connect the device is asked for its current
 * channel, and at start selectCurrentChannel scrolls to the stored channel.
 */
package com.lannorix.car.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置电台频率
 */
public class SetChannelActivity extends HardWareBaseActivity {
    private CarActionBar actionBar;

    ListView channelList;
    BaseAdapter adapter;
    ProgressDialog progressDialog;
    String centerFrequency = "";
    String lastFrequency = "";
    Button saveButton;
    boolean channelsLoaded;
    private final int STATE_LOADING = 1;
    private final int STATE_IDLE = 0;
    private final int STATE_DONE = 2;
    Handler handler = new Handler(new SetChannelMessageCallback(this));
    /**
     * Position of the first visible row; the highlighted channel sits five rows below it.
     */
    int centerIndex = 0;

    // 列表第 6 项为当前选中的频率
    static void updateCenterChannel(SetChannelActivity activity) {
        activity.centerIndex = activity.channelList.getFirstVisiblePosition();
        // Adapter items are frequencies in tenths, so an item of 875 becomes "87.5".
        activity.centerFrequency = formatFrequency((Integer) activity.adapter.getItem(activity.centerIndex + 5));
        activity.adapter.notifyDataSetChanged();
    }

    static void alignToFirstVisible(SetChannelActivity activity) {
        activity.centerIndex = activity.channelList.getFirstVisiblePosition();
        // Snaps the first visible row flush with the top of the list.
        activity.channelList.setSelectionFromTop(activity.centerIndex, 0);
    }

    // 未连接设备时返回 -1, 否则返回绑定状态
    static int sendChannelToDevice(SetChannelActivity activity) {
        // The bind status is looked up with the binder's device key and mobile key.
        return activity.mBinder != null && HardWareService.isConnected(activity.mBinder.service)
                ? HardWareHelper.getBindStatus(activity, HardWareBinder.getDeviceKey(), HardWareBinder.getMobileKey())
                : -1;
    }

    static boolean markChannelsLoaded(SetChannelActivity activity) {
        activity.channelsLoaded = true;
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SetChannelActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_set);
        actionBar = (CarActionBar) findViewById(R.id.activity_titleBar);
        actionBar.setBackgroundResource(R.drawable.bg_titlebar);
        channelList = (ListView) findViewById(R.id.channel_choose_list);
        saveButton = (Button)findViewById(R.id.activity_channel_save);

        adapter = new ChannelListAdapter(this);
        channelList.setAdapter(adapter);
        channelList.setOnScrollListener(new SetChannelScrollListener(this));
        channelList.setOnTouchListener(new SetChannelTouchListener(this));

        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss this dialog; only code such as onDisConnect closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        //设置actionBar标题栏
        actionBar.setTitle(getString(R.string.set_channel_title));
        actionBar.reset();
        actionBar.addImageButton(R.drawable.sel_action_bar_back_common, new SetChannelCloseListener(this), ViewPosition.LEFT);

        //当前频率
        selectCurrentChannel();
        saveButton.setOnClickListener(new SetChannelSaveClickListener(this));
    }

    @Override
    public void onConnect(int cmdid, String result, String cmd, final String msg) {
        // Each connect asks the device for its current channel, and the answer goes to
        // SetChannelResultCallback.
        HardWareHelper.requestChannel(mBinder, new SetChannelResultCallback(this));
    }

    @Override
    public void onDisConnect() {
        // Hides a showing progress dialog when the link drops.
        if(progressDialog != null  && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetChannelActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetChannelActivity");
        MobclickAgent.onPause(this);
    }

    static String formatFrequency(int frequency) {
        // Dividing by 10f gives one decimal place: 1080 becomes "108.0".
        return "" + (frequency / 10f);
    }

    /**
     * 选择当前频率
     */
    final void selectCurrentChannel() {
        // The stored channel is a decimal string that is turned into tenths minus 875, so "87.5"
        // maps to row 0 and "90.0" to row 25, and that row becomes the first visible one. An empty
        // value leaves the list where it is.
        String currentFrequency = HardWareHelper.getChannel();
        if (!TextUtils.isEmpty(currentFrequency)) {
            int absRadio = (int) (Float.parseFloat(currentFrequency) * 10) - 875;
            if (channelList != null) {
                channelList.setSelection(absRadio);
            }
        }
    }

    // 选中项高亮显示
    static void applyChannelColor(SetChannelActivity activity, TextView view, int position) {
        // Only the row five below the first visible one gets the highlight colour; both values are
        // ARGB colour ints.
        if (position == activity.centerIndex + 5) {
            view.setTextColor(-48640);
        } else {
            view.setTextColor(-12303292);
        }
    }

}
