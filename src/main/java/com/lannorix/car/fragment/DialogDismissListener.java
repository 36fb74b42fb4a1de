/*
 * Closes the settings dialog whose button was pressed through DialogUtils. The index of the
 * pressed button is not looked at.
 */
package com.lannorix.car.fragment;

import android.content.DialogInterface;

import com.lannorix.car.util.DialogUtils;

/**
 * 关闭对话框
 *
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    DialogDismissListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogUtils.dismissInterface(dialog);
    }
}
