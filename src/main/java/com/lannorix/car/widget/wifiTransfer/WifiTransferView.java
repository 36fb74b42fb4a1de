package com.lannorix.car.widget.wifiTransfer;

import android.app.Activity;

/**
 * The screen of the WiFi transfer server. The import methods may be called from the server thread.
 */
public interface WifiTransferView {

    Activity getActivity();

    void showNoWifiHint();

    /** The server listens on this port (0: it could not listen). */
    void showIpAddress(int port);

    void showImporting();

    void showImportDone();

    void showImportError(String msg);

    void showImportProgress(String msg);
}
