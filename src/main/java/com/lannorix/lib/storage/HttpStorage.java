/*
 * Implements Storage against the box's HTTP file service, with one new HttpURLConnection per call,
 * 30 s timeouts and caching turned off. Any 2xx response counts as success. I/O errors become
 * false or null, except in listItems, which throws. isValid creates a directory with an empty PUT
 * and records it in a synchronized set; contains() reads that set and a successful delete()
 * removes from it, so contains() reflects only directories this instance created. listItems parses
 * the line listing into a tree of RemoteNode.
 */
package com.lannorix.lib.storage;

import com.lannorix.car.hardware.RemoteNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 车载盒子磁盘的 HTTP 文件服务（磁盘根目录为 /USB-disk-a1/）：
 * PUT 上传文件（以 "/" 结尾的地址为建目录），GET 下载，HEAD 判断是否存在，DELETE 删除文件或目录；
 * 对目录地址 GET（带 Depth 头）得到列表，每行一个相对该目录的路径，目录以 "/" 结尾，UTF-8。
 */
public class HttpStorage implements Storage {

    private static final String BASE = "/USB-disk-a1/";
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 30000;

    /** 已确认存在的目录 */
    private final Set<String> directories = new HashSet<String>();

    /**
     * Each call opens a fresh connection; the caller disconnects it or, as open() does, hands its
     * stream on.
     */
    private static HttpURLConnection connect(String uri, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    /**
     * Any 2xx counts, for example 201 Created from a PUT or 204 No Content from a DELETE.
     */
    private static boolean isOk(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * 目录不存在时建立它
     */
    @Override
    public boolean isValid(String path) {
        try {
            HttpURLConnection conn = connect(path, "PUT");
            conn.setDoOutput(true);
            // A fixed length of 0 sends a PUT with no body; closing the empty stream before
            // reading the code completes the request.
            conn.setFixedLengthStreamingMode(0);
            conn.getOutputStream().close();
            boolean ok = isOk(conn.getResponseCode());
            conn.disconnect();
            if (ok) {
                synchronized (directories) {
                    // Paths are cached as the exact string passed in, so the same directory with
                    // and without a trailing slash counts as two entries.
                    directories.add(path);
                }
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * type 为列表深度：1 只列目录下的项目，2 同时列出子目录里的文件（放在 children 里）
     */
    @Override
    public List<RemoteNode> listItems(String browsePath, int type) throws IOException {
        // A trailing slash is added so that the GET addresses the directory itself and returns its
        // listing.
        String dirUri = browsePath.endsWith("/") ? browsePath : browsePath + "/";
        String dirPath = URLDecoder.decode(new URL(dirUri).getPath(), "UTF-8");
        int baseIndex = dirPath.indexOf(BASE);
        // Example: the decoded path /USB-disk-a1/music/ gives the prefix "music/". A path without
        // BASE gives an empty prefix, and node paths are then plain listing paths.
        String prefix = baseIndex >= 0 ? dirPath.substring(baseIndex + BASE.length()) : "";

        HttpURLConnection conn = connect(dirUri, "GET");
        conn.setRequestProperty("Depth", String.valueOf(type));
        if (!isOk(conn.getResponseCode())) {
            conn.disconnect();
            throw new IOException("list " + browsePath + ": " + conn.getResponseCode());
        }
        // Maps each directory's listing-relative path, without its trailing slash, to its node so
        // that later lines can attach to it.
        Map<String, RemoteNode> dirs = new LinkedHashMap<String, RemoteNode>();
        List<RemoteNode> items = new ArrayList<RemoteNode>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() == 0) continue;
                RemoteNode node = new RemoteNode();
                // Example: the line "rock/" makes a directory node; a later line "rock/a.mp3" gets
                // the name "a.mp3", the path prefix + "rock/a.mp3", and is added to the children
                // of "rock".
                node.isDirectory = line.endsWith("/");
                String relative = node.isDirectory ? line.substring(0, line.length() - 1) : line;
                node.path = prefix + relative;
                node.name = relative.substring(relative.lastIndexOf('/') + 1);
                int slash = relative.lastIndexOf('/');
                // A child is attached only when its parent's line came earlier. Lines with no
                // slash (-1) or a leading slash (0) go straight into the top-level list.
                RemoteNode parent = slash > 0 ? dirs.get(relative.substring(0, slash)) : null;
                if (parent != null) {
                    parent.children.add(node);
                } else {
                    items.add(node);
                }
                if (node.isDirectory) {
                    // Only directory nodes get a children list and a dirs entry.
                    node.children = new ArrayList<RemoteNode>();
                    dirs.put(relative, node);
                }
            }
        } finally {
            // The finally block closes the reader and disconnects even when reading throws
            // partway.
            reader.close();
            conn.disconnect();
        }
        return items;
    }

    @Override
    public boolean contains(String uri) {
        synchronized (directories) {
            // A local lookup only; no request is made.
            return directories.contains(uri);
        }
    }

    @Override
    public boolean exists(String uri) {
        try {
            // HEAD fetches headers only, so existence is checked without transferring the body.
            HttpURLConnection conn = connect(uri, "HEAD");
            boolean ok = isOk(conn.getResponseCode());
            conn.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 打开远程文件，失败时返回 null
     */
    @Override
    public InputStream open(String uri) {
        try {
            HttpURLConnection conn = connect(uri, "GET");
            if (isOk(conn.getResponseCode())) {
                // The connection stays open for the returned stream, which the caller must close.
                return conn.getInputStream();
            }
            conn.disconnect();
        } catch (IOException e) {
        }
        return null;
    }

    @Override
    public boolean save(String uri, InputStream source, long length) {
        try {
            HttpURLConnection conn = connect(uri, "PUT");
            conn.setDoOutput(true);
            // Fixed-length mode sends the body unbuffered with Content-Length set to length.
            conn.setFixedLengthStreamingMode(length);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[8192];
            long left = length;
            int n;
            // Example: a length of 20,000 reads 8192, 8192, then 3616 bytes. A source that ends
            // early leaves left above 0.
            while (left > 0 && (n = source.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, n);
                left -= n;
            }
            out.close();
            // Succeeds only when every declared byte was sent and the server answered 2xx.
            boolean ok = left == 0 && isOk(conn.getResponseCode());
            conn.disconnect();
            return ok;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean delete(String uri) {
        try {
            HttpURLConnection conn = connect(uri, "DELETE");
            boolean ok = isOk(conn.getResponseCode());
            conn.disconnect();
            if (ok) {
                synchronized (directories) {
                    // Only the exact uri string is removed from the cache of confirmed
                    // directories.
                    directories.remove(uri);
                }
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }
}
