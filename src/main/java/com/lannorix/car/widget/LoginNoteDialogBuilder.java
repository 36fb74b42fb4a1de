/*
 * Holds the login prompt dialog and its views in public fields, plus one click listener meant for
 * all three buttons.
 */
package com.lannorix.car.widget;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.lannorix.car.activity.LoginActivity;

/**
 * 登录提示对话框的部件。三个按钮共用本类提供的 clickListener：
 * 登录打开登录页，下载和取消关闭对话框。
 */
public class LoginNoteDialogBuilder {

    public Activity activity;
    public LoginNoteDialog dialog;
    public View contentView;
    public Button downloadButton;
    public Button loginButton;
    public Button cancelButton;
    /**
     * Dismisses the dialog first if one is set, then opens the login screen only for loginButton;
     * any other view just closes the dialog.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (v == loginButton) {
                LoginActivity.launch(activity);
            }
        }
    };

    public LoginNoteDialogBuilder(FragmentActivity activity) {
        this.activity = activity;
    }
}
