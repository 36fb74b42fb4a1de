/*
 * Answers each request it receives by handing the response to the holder's sendAsset. The asset
 * path is ASSET_DIR followed by the full request path.
 */
package com.lannorix.car.widget.wifiTransfer;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

/**
 * GET /wf_images/... : the page's images.
 */
public class ImageRequestHandler implements HttpServerRequestCallback {

    final WifiTransferServerHolder holder;

    public ImageRequestHandler(WifiTransferServerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        // The request path is appended whole, prefix included. For example, /wf_images/a.png
        // becomes ASSET_DIR + "/wf_images/a.png".
        holder.sendAsset(response, WifiTransferServerHolder.ASSET_DIR + request.getPath());
    }
}
