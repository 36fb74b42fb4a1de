/*
 * Click handler that closes the shared login dialog's Android dialog through DialogUtils when its
 * view is tapped.
 */
package com.lannorix.lib.webdialog;

import android.view.View;

import com.lannorix.car.util.DialogUtils;

public final class CloseClickListener implements View.OnClickListener {
    final LoginDialog dialog;

    public CloseClickListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 关闭对话框
     */
    @Override
    public void onClick(View v) {
        DialogUtils.dismissDialog(dialog.dialog);
    }
}
