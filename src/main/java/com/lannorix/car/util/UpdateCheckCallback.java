/*
 * Handles the reply to UpdateChecker.checkUpdate: it writes the results back into the shared
 * checker, shows the update or result dialog, notifies the optional state listener and records a
 * true or false string under "not_new_version" in AppConfig.
 */
package com.lannorix.car.util;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Update;
import com.lannorix.lib.api2.model.Update.NoticeType;

final class UpdateCheckCallback extends ApiCallback{
    final boolean isAbout;
    final UpdateChecker checker;

    UpdateCheckCallback(UpdateChecker checker, boolean isAbout){
        super();
        this.checker = checker;
        this.isAbout = isAbout;
    }

    @Override

    public final void onFailure(final ApiResponse response){
        // The result dialog appears only for checks started from the about screen; other checks
        // report failure through the listener alone.
        if(isAbout){
            checker.showCheckResult(1);
        }
        if(checker.stateListener != null){
            checker.stateListener.onUpdateChecked(false);
        }
        checker.settings.putString2("not_new_version", "false");
    }

        @Override

    public final void onSuccess(final ApiResponse response){

        // A null response or non-zero code falls through with no dialog, no listener call and no
        // setting written.
        if (response != null && response.code == 0) {

        Update data = (Update) response.data;
        // 未获取到更新信息
        if (data == null) {
            if (isAbout) {
                checker.showCheckResult(1);
            }
            if (checker.stateListener != null) {
                checker.stateListener.onUpdateChecked(false);
            }
            checker.settings.putString2("not_new_version", "false");
        } else {
            // Stored before the dialog is built, since showUpdateDialog shows updateContent and
            // DownloadClickListener downloads from downloadUrl.
            checker.downloadUrl = data.downloadUrl;
            checker.updateContent = data.content;
            // 强制更新
            if (data.noticeType == NoticeType.ForceUpdate) {
                // A forced update shows a dialog that cannot be cancelled and whose negative
                // button finishes the main activity.
                checker.showUpdateDialog(data, true);
                if (checker.stateListener != null) {
                    checker.stateListener.onUpdateChecked(true);
                }
                checker.settings.putString2("not_new_version", "true");
            }
            // 提示更新
            else if (data.noticeType == NoticeType.ShowDialog) {
                checker.showUpdateDialog(data, false);
                if (checker.stateListener != null) {
                    checker.stateListener.onUpdateChecked(true);
                }
                checker.settings.putString2("not_new_version", "true");
            } else if (data.noticeType == NoticeType.None) {
                if (checker.stateListener != null) {
                    checker.stateListener.onUpdateChecked(false);
                }
                if (isAbout) {
                    checker.showCheckResult(0);
                }
                checker.settings.putString2("not_new_version", "false");
            }
        }

        }
        }
}
