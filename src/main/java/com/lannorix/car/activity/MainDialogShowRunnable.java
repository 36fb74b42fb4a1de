/*
 * Shows the sync prompt dialog, building a fresh one from syncPromptBuilder each time. Repeated
 * runs do not add a copy while one is already showing.
 */
package com.lannorix.car.activity;

final class MainDialogShowRunnable implements Runnable {

  final MainActivity activity;

  MainDialogShowRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
        /* 对话框不存在或未显示时,重新创建并显示 */
    if (activity.syncPromptDialog == null || !activity.syncPromptDialog.isShowing()) {
      activity.syncPromptDialog = activity.syncPromptBuilder.create();
      activity.syncPromptDialog.show();
    }
  }
}
