/*
 * Positive-button handler of the update dialog: it closes the dialog through DialogUtils, then
 * starts a download of the new build through DownloadService. It uses the URL that
 * UpdateCheckCallback stored on the shared UpdateChecker before the dialog was shown.
 */
package com.lannorix.car.util;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lannorix.car.service.DownloadService;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.App;
import com.lannorix.lib.api2.model.Update;

final class DownloadClickListener implements DialogInterface.OnClickListener{
  final UpdateChecker checker;
  final Update update;

  DownloadClickListener(UpdateChecker checker, Update update){
    this.checker = checker;
    this.update = update;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    DialogUtils.dismissInterface(dialog);

    // The App record carries the stored download URL, and DownloadService.startDownload receives
    // it together with the context.
    App app = new App();
    app.setInstallAddress(checker.downloadUrl); // 下载地址
    // With a null update, the title and toast end with an empty version name instead of failing.
    String versionName = "";
    if(update != null){
      versionName = update.versionName;
    }
    app.setAppType(1);
    app.setTitle(checker.context.getString(R.string.app_name) + versionName);
    Toast.makeText(checker.context, "开始下载 "+"车听宝 " + versionName,
        Toast.LENGTH_SHORT).show();
    DownloadService.startDownload(checker.context, app);
  }
}
