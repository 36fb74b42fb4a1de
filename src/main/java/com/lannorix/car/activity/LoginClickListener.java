/*
 * Handles the account login button. It checks both fields, shows a progress dialog and sends the
 * mobile number and password to the login endpoint, with LoginResultCallback handling the reply.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.parser.UserInfoParser;
import com.lannorix.lib.api2.util.TimeFormatter;

import java.util.HashMap;
import java.util.Map;

final class LoginClickListener implements View.OnClickListener {
  final LoginActivity activity;

  LoginClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    String account = activity.accountEditText.getText().toString();
    String password = activity.passwordEditText.getText().toString();
    // Returns before the dialog is shown, so an empty field never leaves a progress dialog open.
    if (TimeFormatter.isEmpty(account) || TimeFormatter.isEmpty(password)) {
      Toast.makeText(activity, R.string.login_input_empty_notice, Toast.LENGTH_SHORT).show();
      return;
    }

    activity.showProgressDialog(activity.getString(R.string.login_notice));
    ApiConfig apiConfig = ApiProvider.getInstance();
    LoginResultCallback callback = new LoginResultCallback(this);
    Map<String, String> params = new HashMap<>();
    params.put("mobile", account);
    params.put("password", password);
    ApiRequest request = new ApiRequest(activity, apiConfig.client).prepare(apiConfig.buildUrl("/login"), params);
    // The parser is set before execute because LoginResultCallback casts the response data to
    // UserInfo.
    request.parser = new UserInfoParser();
    request.execute(callback);
  }
}
