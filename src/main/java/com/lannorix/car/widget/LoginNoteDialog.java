/*
 * Activity-bound Dialog that drops the window title in its constructor, before any content is set.
 */
package com.lannorix.car.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 登录提示对话框（底部弹出），内容由 {@link LoginNoteDialogBuilder} 设置。
 */
public class LoginNoteDialog extends Dialog {

    public LoginNoteDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
