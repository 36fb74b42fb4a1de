/*
 * Handles the account login reply. Both outcomes first hide the progress dialog shown before the
 * request. Success stores the user key, opens the subscribe screen and closes login; failure picks
 * a toast by response code.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.TimeFormatter;

final class LoginResultCallback extends ApiCallback {
  final LoginClickListener owner;

  LoginResultCallback(LoginClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(ApiResponse apiResponse) {
    // 隐藏dialog,获取Response中的userKey并保存.
    owner.activity.hideProgressDialog();
    String userKey = ((UserInfo) apiResponse.data).getUser_key();
    // An empty or missing key is not saved, yet login still counts as a success and moves on.
    if (!TimeFormatter.isEmpty(userKey)) {
      AppConfig.getInstance().putString2("user_key", userKey);
    }
    Toast.makeText(owner.activity, R.string.login_success, Toast.LENGTH_SHORT).show();
    SubscribeActivity.launch(owner.activity);
    owner.activity.finish();
  }

  @Override
  public void onFailure(ApiResponse apiResponse) {
    // 隐藏dialog,提示用户登录失败
    owner.activity.hideProgressDialog();
    // Only codes 30004 and 30005 have their own messages. Any other code, such as 30006, gets the
    // unknown-error toast.
    switch (apiResponse.code) {
      case 30004:
        Toast.makeText(owner.activity, R.string.login_fail_please_use_lannorix_account, Toast.LENGTH_SHORT).show();
        break;
      // 密码错误
      case 30005:
        Toast.makeText(owner.activity, R.string.login_wrong_password, Toast.LENGTH_SHORT).show();
        break;
      // 未知错误
      default:
        Toast.makeText(owner.activity, R.string.login_unknown_mistakes, Toast.LENGTH_SHORT).show();
        break;
    }
  }
}
