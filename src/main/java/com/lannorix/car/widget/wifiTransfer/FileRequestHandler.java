/*
 * Serves a file named in a request path under /wf_files/. It searches the music import directory,
 * then the audio one, and sends the first regular file found, or responds with 404.
 */
package com.lannorix.car.widget.wifiTransfer;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.io.File;
import java.net.URLDecoder;

/**
 * GET /wf_files/name : an imported file (music folder first, then audio), or 404.
 */
public class FileRequestHandler implements HttpServerRequestCallback {

    final WifiTransferServerHolder holder;

    public FileRequestHandler(WifiTransferServerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String name;
        try {
            // URL-decodes the part after the prefix. For example, /wf_files/My%20Song.mp3 becomes
            // My Song.mp3. A path shorter than the prefix or a bad escape throws and leaves the
            // name empty.
            name = URLDecoder.decode(request.getPath().substring("/wf_files/".length()), "UTF-8");
        } catch (Exception e) {
            name = "";
        }
        // only a name inside the import folders
        name = new File(name).getName();
        for (String type : new String[]{"music", "audio"}) {
            File file = new File(WifiTransferServerHolder.getImportDir(type), name);
            // An empty name never matches, so it falls through to the 404.
            if (name.length() > 0 && file.isFile()) {
                response.sendFile(file);
                return;
            }
        }
        response.code(404);
        response.end();
    }
}
