/*
 * Receives the web login result. Success saves a non-empty user key, opens the subscribe screen
 * and closes login. Failure only shows a toast and leaves the login screen open for another try.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.TimeFormatter;
import com.lannorix.lib.webdialog.LoginCallback;

final class PlatformLoginResultCallback extends LoginCallback {
  final PlatformLoginClickListener owner;

  PlatformLoginResultCallback(PlatformLoginClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(String userKey) {
    // An empty key is skipped, but the login still proceeds as a success.
    if (!TimeFormatter.isEmpty(userKey)) {
      AppConfig.getInstance().putString2("user_key", userKey);
    }
    Toast.makeText(owner.activity, R.string.login_success, Toast.LENGTH_SHORT).show();
    SubscribeActivity.launch(owner.activity);
    owner.activity.finish();
  }

  @Override
  public void onFailure() {
    // 提示用户登录失败
    Toast.makeText(owner.activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
  }
}
