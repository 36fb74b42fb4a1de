/*
 * Forwards a click to builder.negativeListener with the dialog and BUTTON_NEGATIVE. It does not
 * dismiss the dialog, so closing it is left to the listener.
 */
package com.lannorix.car.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * 升级对话框的取消按钮：转给 builder 的 negativeListener。
 */
public class NegativeClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    final UpdateDialog dialog;

    public NegativeClickListener(DialogBuilder builder, UpdateDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
