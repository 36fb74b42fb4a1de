/*
 * Plain Dialog subclass; CarDialogBuilder builds its window contents and title-less style.
 */
package com.lannorix.car.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 应用统一样式的对话框，由 {@link CarDialogBuilder#create()} 生成。
 */
public class CarDialog extends Dialog {

    public CarDialog(Context context) {
        super(context);
    }
}
