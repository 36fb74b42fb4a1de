/*
 * Screen for changing the hardware's Wi‑Fi name and password. When the link to the device comes
 * up, the SSID the phone is currently joined to is filled in, and if the link drops the screen
 * closes. Save checks the three fields in order and sends a set-Wi‑Fi message through the binder;
 * the reply goes to SetWifiCallback along with the same name and password. addWifiConfiguration
 * adds such a network to the phone's own saved list.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 更改无线密码页面
 */
public class SetWifiActivity extends HardWareBaseActivity implements View.OnClickListener {

    private CarActionBar actionBar;

    private EditText ssidEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    View saveButton;

    Handler handler = new Handler();
    /**
     * One watcher is shared by all three fields, so an edit in any of them runs the same check;
     * the save button starts disabled in onCreate.
     */
    private TextWatcher textWatcher = new SetWifiTextWatcher(this);

    // 在手机上添加并启用新的 WPA 网络配置
    static void addWifiConfiguration(SetWifiActivity activity, String ssid, String password) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration configuration = new WifiConfiguration();
        // WifiConfiguration expects an ASCII SSID and passphrase wrapped in double quotes, because
        // unquoted values are read as hex.
        configuration.SSID = "\"" + ssid + "\"";
        configuration.preSharedKey = "\"" + password + "\"";
        configuration.hiddenSSID = false;
        configuration.status = WifiConfiguration.Status.ENABLED;
        // Allows both TKIP and CCMP ciphers with WPA-PSK key management over RSN.
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        // addNetwork returns -1 on failure, so the network is enabled only for a valid id; passing
        // false leaves other saved networks enabled.
        int networkId = wifiManager.addNetwork(configuration);
        DebugLog.logDebug("SetWifiActivity");
        if (networkId >= 0) {
            wifiManager.enableNetwork(networkId, false);
        }
    }

    public static void start(Context context) {

        Intent intent = new Intent(context, SetWifiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onConnect(int cmdId, String result, String cmd, final String msg) {
        // The phone reports the SSID inside double quotes, and these are stripped before the name
        // fills the field.
        if (mBinder != null && HardWareService.isConnected(mBinder.service)) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            String ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
            ssidEdit.setText(ssid);
        }
    }

    @Override
    public void onDisConnect() {
        // Tells the user to connect to the device first and closes the screen.
        Toast.makeText(this, R.string.set_wifi_connect_vcar_first, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_set);

        // 创建actionBar
        actionBar = (CarActionBar) findViewById(R.id.activity_wifi_set_titleBar);

        //设置wifi名称，密码以及确认
        ssidEdit = (EditText) findViewById(R.id.activity_wifi_set_wifiName);
        passwordEdit = (EditText) findViewById(R.id.activity_wifi_set_password);
        confirmEdit = (EditText) findViewById(R.id.activity_wifi_set_confirmPassword);
        saveButton = findViewById(R.id.activity_wifi_set_save);

        saveButton.setOnClickListener(this);
        saveButton.setEnabled(false);

        ssidEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        confirmEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SetWifiActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetWifiActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_wifi_set_save:
                // Nothing is checked or sent unless the binder exists and the service reports a
                // connection.
                if (mBinder != null && HardWareService.isConnected(mBinder.service)) {
                    //获取各个编辑框的值
                    String wifiName = ssidEdit.getText().toString();
                    String password = passwordEdit.getText().toString();
                    String confirmPassword = confirmEdit.getText().toString();

                    // Checks stop at the first failure, which shows a toast and focuses and shakes
                    // the field. The order is: empty name, empty password, length outside 8–64,
                    // then a mismatch with the confirmation. Example: a 7-character password fails
                    // the length check even if both fields match.
                    if (TextUtils.isEmpty(wifiName)) {
                        Toast.makeText(this, R.string.set_wifi_ssid_required, Toast.LENGTH_SHORT).show();
                        ssidEdit.requestFocus();
                        ssidEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake_set_wifi));
                    } else if (TextUtils.isEmpty(password)) {
                        Toast.makeText(this, R.string.set_wifi_password_required, Toast.LENGTH_SHORT).show();
                        passwordEdit.requestFocus();
                        passwordEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake_set_wifi));
                    } else if (password.length() < 8 || password.length() > 64) {
                        Toast.makeText(this, R.string.set_wifi_password_length_required, Toast.LENGTH_SHORT).show();
                        passwordEdit.requestFocus();
                        passwordEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake_set_wifi));
                    } else if (!password.equals(confirmPassword)) {
                        Toast.makeText(this, R.string.set_wifi_different_wifi_password, Toast.LENGTH_SHORT).show();
                        confirmEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake_set_wifi));
                        confirmEdit.requestFocus();
                    }else {
                        //执行设置wifi命令
                        WifiMessage msg = WifiMessage.createSetWifi(wifiName, password);
                        // The name and password travel with the callback so the reply handler has
                        // them.
                        mBinder.sendMessage(msg, new SetWifiCallback(this, wifiName, password));
                    }
                } else {
                    Toast.makeText(this, R.string.set_wifi_connect_vcar_first, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
