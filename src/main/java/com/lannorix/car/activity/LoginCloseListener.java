/*
 * Closes the login screen by finishing its activity when the bound view is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class LoginCloseListener implements View.OnClickListener {

  final LoginActivity activity;

  LoginCloseListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
