/*
 * A title-less Dialog whose window background is transparent, so only the caller's content view
 * draws its own background.
 */
package com.lannorix.car.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 版本升级对话框，内容视图由调用方设置。
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The null check skips the background change when the dialog has no window.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
