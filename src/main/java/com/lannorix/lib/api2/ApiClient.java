package com.lannorix.lib.api2;

import com.lannorix.car.BaseApplication;
import com.lannorix.lib.api2.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 接口地址和 HTTP 请求。
 * The base URL is the system property "lannorix.api.url" (runs and tests point it at the content
 * server stand-in on 127.0.0.1); without it, DEFAULT_HOST.
 */
public class ApiClient {

    static final String DEFAULT_HOST = "http://api.service.example";

    /** The engine handed to ApiRequest: this client. */
    public final ApiClient httpClient = this;

    public String buildUrl(String path) {
        return System.getProperty("lannorix.api.url", DEFAULT_HOST) + path;
    }

    /**
     * Sends the parameters form-encoded (in the query for GET, in the body for POST) and returns the
     * body; a status other than 200 throws.
     */
    String request(String url, Map<String, String> params, boolean get) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        if (get && query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        // the app's version goes with every request (the /version check compares it)
        connection.setRequestProperty("X-App-Version", DeviceUtils.getVersion(BaseApplication.instance));
        try {
            if (!get) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            return readText(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    static String readText(InputStream in) throws IOException {
        return new String(readAll(in), "UTF-8");
    }

    /** All the bytes of {@code in}, which is closed. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, null);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Hears each chunk that {@link #copy} wrote. */
    public interface Progress {
        /** {@code read} more bytes were written; false stops the copy. */
        boolean copied(int read);
    }

    /**
     * Copies {@code in} to {@code out} up to the end of {@code in}; false when {@code progress} (may be
     * null) stopped it. Closes neither stream.
     */
    public static boolean copy(InputStream in, OutputStream out, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (progress != null && !progress.copied(read)) {
                return false;
            }
        }
        return true;
    }
}
