/*
 * Confirming the sync prompt records the "tongbu_box" analytics event, then starts syncing through
 * the application-wide manager.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;

import com.lannorix.car.BaseApplication;
import com.umeng.analytics.MobclickAgent;

final class MainSyncDialogListener implements DialogInterface.OnClickListener {
  final MainActivity activity;

  MainSyncDialogListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // The event is logged before startSync, so it is recorded even if starting the sync then
    // fails.
    MobclickAgent.onEvent(activity, "tongbu_box");
    // 准备同步
    BaseApplication.instance.manager.startSync();
  }
}
