/*
 * A title-less Dialog for the unbind notice.
 */
package com.lannorix.car.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/**
 * 解除绑定提示对话框（底部弹出），内容由 {@link UnbindingNoteDialogBuilder} 设置。
 */
public class UnbindingNoteDialog extends Dialog {

    public UnbindingNoteDialog(Activity activity) {
        super(activity);
        // Window features must be requested before any content is set on the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
