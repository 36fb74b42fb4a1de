/*
 * Dismiss listener that destroys the login dialog's WebView, when one is set, once the dialog
 * closes, releasing its resources.
 */
package com.lannorix.lib.webdialog;

import android.content.DialogInterface;

public final class WebDismissListener implements DialogInterface.OnDismissListener {
    final LoginDialog dialog;

    public WebDismissListener(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.dialog.webView != null) {
            this.dialog.webView.destroy();
        }
    }
}
