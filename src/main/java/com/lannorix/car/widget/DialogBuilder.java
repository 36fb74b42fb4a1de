/*
 * Holds the text, listeners and views for an UpdateDialog in public fields but builds nothing
 * itself; PositiveClickListener and NegativeClickListener read its listeners when the buttons are
 * clicked.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 升级对话框的数据和视图；由调用方自行装配到 {@link UpdateDialog}。
 */
public class DialogBuilder {

    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public View contentView;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;

    public DialogBuilder(Context context) {
        this.context = context;
    }
}
