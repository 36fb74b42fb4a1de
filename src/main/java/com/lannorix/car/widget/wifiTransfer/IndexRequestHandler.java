/*
 * Answers with the upload page, index.html from the app's assets. sendAsset sets the content type
 * from the name, or replies 404 with an empty body when the asset can't be opened.
 */
package com.lannorix.car.widget.wifiTransfer;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

/**
 * GET / : the upload page.
 */
public class IndexRequestHandler implements HttpServerRequestCallback {

    final WifiTransferServerHolder holder;

    public IndexRequestHandler(WifiTransferServerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        holder.sendAsset(response, WifiTransferServerHolder.ASSET_DIR + "/index.html");
    }
}
