/*
 * Lists the program files in the music import folder, then the audio import folder, as JSON with a
 * download URL for each. If building the list throws, the answer is 500 with the exception
 * message.
 */
package com.lannorix.car.widget.wifiTransfer;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.lannorix.lib.api2.model.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;

/**
 * GET /list : the imported files, {"files":[{"name","type":"music"|"audio","size","url"}]}.
 */
public class ListRequestHandler implements HttpServerRequestCallback {

    final WifiTransferServerHolder holder;

    public ListRequestHandler(WifiTransferServerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        JSONArray files = new JSONArray();
        try {
            for (String type : new String[]{"music", "audio"}) {
                File[] imported = WifiTransferServerHolder.getImportDir(type).listFiles();
                // listFiles returns null for a folder that doesn't exist or can't be read, so that
                // folder adds nothing to the list.
                if (imported == null) {
                    continue;
                }
                for (File file : imported) {
                    // Subfolders are left out, and so are files whose names isProgramFileName
                    // rejects.
                    if (file.isFile() && Track.isProgramFileName(file.getName())) {
                        JSONObject item = new JSONObject();
                        item.put("name", file.getName());
                        item.put("type", type);
                        item.put("size", file.length());
                        // URLEncoder form-encodes and turns spaces into "+", so replacing "+" with
                        // "%20" makes the name fit a URL path. A literal "+" in the name was
                        // already encoded as %2B and isn't touched: "a b+c.mp3" gives
                        // /wf_files/a%20b%2Bc.mp3.
                        item.put("url", "/wf_files/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20"));
                        files.put(item);
                    }
                }
            }
            JSONObject list = new JSONObject();
            list.put("files", files);
            response.send(list);
        } catch (Exception e) {
            response.code(500);
            // String.valueOf sends "null" when the exception has no message, instead of throwing.
            response.send(String.valueOf(e.getMessage()));
        }
    }
}
