/*
 * Forwards a click to builder.positiveListener with the dialog and BUTTON_POSITIVE. It does not
 * dismiss the dialog, so closing it is left to the listener.
 */
package com.lannorix.car.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * 升级对话框的确定按钮：转给 builder 的 positiveListener。
 */
public class PositiveClickListener implements View.OnClickListener {

    final DialogBuilder builder;
    final UpdateDialog dialog;

    public PositiveClickListener(DialogBuilder builder, UpdateDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
