/*
 * Holds the activity, dialog, views and click listeners for the unbind notice as public fields for
 * callers to fill in. Only the activity is set at construction. The default cancel listener
 * dismisses whichever dialog has been assigned, and does nothing while dialog is null.
 */
package com.lannorix.car.widget;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

/**
 * 解除绑定提示对话框的部件。确定的监听器由调用方设置；取消由本类提供，关闭对话框。
 */
public class UnbindingNoteDialogBuilder {

    public Activity activity;
    public UnbindingNoteDialog dialog;
    public View contentView;
    public Button okButton;
    public Button cancelButton;
    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    public UnbindingNoteDialogBuilder(FragmentActivity activity) {
        this.activity = activity;
    }
}
