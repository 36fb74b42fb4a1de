package com.lannorix.car.ads.statistics;

import android.content.Context;

import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.JavaApiClient;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads statistics to the content server (POST /stats/upload?type=play|start|event, the stats text
 * as the body). Each upload is first kept as a file in filesDir/stats_pending and deleted once the
 * server took it, so what fails is sent again by {@link #uploadPending}. The uploads run one after
 * another on one background thread.
 */
public class UploadService {

    private static final String TAG = "UploadService";

    static final String PENDING_DIR = "stats_pending";

    static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static int sequence;

    /** Keeps and sends the stats; null stats (nothing recorded) send nothing. */
    public static void upload(Context context, final JavaApiClient.FileType type, final String stats) {
        if (stats == null) {
            return;
        }
        final File dir = new File(context.getApplicationContext().getFilesDir(), PENDING_DIR);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = keep(dir, type, stats);
                if (file != null) {
                    send(file);
                }
            }
        });
    }

    /** Sends again every upload that failed before, oldest first. */
    public static void uploadPending(Context context) {
        final File dir = new File(context.getApplicationContext().getFilesDir(), PENDING_DIR);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = dir.listFiles();
                if (files == null) {
                    return;
                }
                Arrays.sort(files);
                for (File file : files) {
                    send(file);
                }
            }
        });
    }

    /** File name: time_sequence_type.json, so that names sort oldest first. */
    static File keep(File dir, JavaApiClient.FileType type, String stats) {
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + (sequence++) + "_" + type.name() + ".json");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(stats.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            DebugLog.logDebug(TAG);
            file.delete();
            return null;
        }
    }

    /** Sends one kept upload; deleted when the server answered code 0, kept otherwise. */
    static boolean send(File file) {
        String name = file.getName();
        String type = name.substring(name.lastIndexOf('_') + 1, name.length() - ".json".length());
        HttpURLConnection connection = null;
        try {
            byte[] body = ApiClient.readAll(new FileInputStream(file));
            String url = new ApiClient().buildUrl("/stats/upload") + "?type=" + type;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            JSONObject answer = new JSONObject(new String(ApiClient.readAll(connection.getInputStream()), "UTF-8"));
            if (answer.optInt("code", -1) != 0) {
                return false;
            }
            file.delete();
            return true;
        } catch (Exception e) {
            // kept for uploadPending
            DebugLog.logDebug(TAG);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
