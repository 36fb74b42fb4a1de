package com.lannorix.car.widget.wifiTransfer;

import android.text.TextUtils;
import android.util.Pair;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.lannorix.car.BaseApplication;

import java.io.File;
import java.io.InputStream;

/**
 * WiFi 传输服务: the screen, its own async server and the HTTP server the request handlers share.
 * The page and its resources are the app's assets under {@link #ASSET_DIR}; uploads go to the music
 * or audio import folder.
 */
public class WifiTransferServerHolder {

    /** Assets of the upload page: index.html, wf_resources/, wf_images/. */
    static final String ASSET_DIR = "wifiTransfer";

    public WifiTransferView transferView;

    /** Stopped by the screen when it goes, so not the shared default server. */
    public AsyncServer asyncServer;

    public AsyncHttpServer httpServer;

    public WifiTransferServerHolder(WifiTransferView transferView) {
        this.transferView = transferView;
        this.asyncServer = new AsyncServer();
    }

    /** The import folder of a page's "type" ("audio": 导入的音频, otherwise 导入的音乐). */
    static File getImportDir(String type) {
        if (TextUtils.equals("audio", type)) {
            return new File(BaseApplication.getAudioImportPath());
        }
        return new File(BaseApplication.getMusicImportPath());
    }

    /** Sends an asset with the content type of its name, or 404. */
    void sendAsset(AsyncHttpServerResponse response, String asset) {
        Pair<Integer, InputStream> stream = AsyncHttpServer.getAssetStream(transferView.getActivity(), asset);
        if (stream == null || stream.second == null) {
            response.code(404);
            response.end();
            return;
        }
        response.getHeaders().set("Content-Type", AsyncHttpServer.getContentType(asset));
        response.code(200);
        response.sendStream(stream.second, stream.first);
    }
}
