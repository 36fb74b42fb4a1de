package com.lannorix.car.widget.wifiTransfer;

import com.koushikdutta.async.callback.CompletedCallback;

/**
 * The HTTP server failed (e.g. it could not listen or lost its socket): the screen shows the error.
 */
public class ServerErrorCallback implements CompletedCallback {

    final WifiTransferServerHolder holder;

    public ServerErrorCallback(WifiTransferServerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCompleted(Exception ex) {
        if (ex != null) {
            holder.transferView.showImportError(String.valueOf(ex.getMessage()));
        }
    }
}
