// Stand-in for the maker's content (catalogue API) server, which can't be had; see the class comment.
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the maker's content server, which can't be had: the catalogue API that the app's
 * com.lannorix.lib.api2 client calls (categories, albums and tracks, home pages, rank, search,
 * recommendations and topics with their albums, terms text, app version, box firmware, login and
 * the user's subscribed albums, latest updated contents, stats uploads) and the audio (tracks, album
 * voices) and firmware files it points at. Every answer is computed
 * from the catalogue file (catalogue.json beside this file) and the request.
 * Answers are {"code":0,"message":"ok","data":...}; failures carry another code.
 *
 * Start: java -cp target/classes contentserver.ContentServer 8090 stubs/contentserver/catalogue.json
 * (it listens on 127.0.0.1 only), then point the app at it with -Dlannorix.api.url=http://127.0.0.1:8090
 */
public final class ContentServer implements HttpHandler {

    final HttpServer server;
    final Map<String, Object> data;
    final List<Map<String, Object>> albums;
    /** Stats uploads received, "type: body", kept for the life of the server. */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());

    @SuppressWarnings("unchecked")
    ContentServer(int port, String dataFile) throws IOException {
        data = (Map<String, Object>) Json.parse(new String(readAll(new FileInputStream(dataFile)), "UTF-8"));
        albums = (List<Map<String, Object>>) data.get("albums");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port). */
    public static ContentServer start(int port, String dataFile) throws IOException {
        return new ContentServer(port, dataFile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("content server on http://127.0.0.1:" + s.getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, "UTF-8"), params);
            }
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/audio/")) {
                send(exchange, 200, "audio/wav", wav(number(path.substring(7).replace(".mp3", ""))));
                return;
            }
            if (path.startsWith("/voice/")) {
                // an album's intro voice, for albums whose data has "voice": true
                Map<String, Object> a = byId(albums, number(path.substring(7).replace(".mp3", "")));
                if (a != null && Boolean.TRUE.equals(a.get("voice"))) {
                    send(exchange, 200, "audio/wav", wav(number(a.get("id"))));
                    return;
                }
            }
            if (path.startsWith("/firmware/") || path.startsWith("/download/")) {
                send(exchange, 200, "application/octet-stream", fileBytes(path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            if ("/stats/upload".equals(path)) {
                uploads.add(params.get("type") + ": " + new String(body, "UTF-8"));
                Map<String, Object> kept = new LinkedHashMap<String, Object>();
                kept.put("count", (long) uploads.size());
                ok(exchange, kept);
                return;
            }
            answer(exchange, path, params, base);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    void answer(HttpExchange ex, String path, Map<String, String> p, String base) throws IOException {
        if ("/category/nav".equals(path)) {
            String type = p.containsKey("type") ? p.get("type") : "fm";
            List<Object> groups = new ArrayList<Object>();
            for (Map<String, Object> c : list("categories")) {
                if (type.equals(c.get("type"))) {
                    Map<String, Object> group = new LinkedHashMap<String, Object>();
                    group.put("category", pick(c, "id", "title", "image_url"));
                    group.put("track_type", c.get("track_type"));
                    group.put("sub_categories", c.get("sub_categories"));
                    groups.add(group);
                }
            }
            ok(ex, groups);
        } else if ("/category/sub".equals(path)) {
            Map<String, Object> c = byId(list("categories"), number(p.get("category_id")));
            ok(ex, c == null ? new ArrayList<Object>() : c.get("sub_categories"));
        } else if ("/category/albums".equals(path)) {
            long category = number(p.get("category_id"));
            long sub = number(p.get("sub_category_id"));
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : albums) {
                if (number(a.get("category_id")) == category && (sub <= 0 || number(a.get("sub_category_id")) == sub)) {
                    found.add(a);
                }
            }
            int order = (int) number(p.get("order"));
            sort(found, order == 0 ? "subscribe" : order == 1 ? "date" : null);
            ok(ex, page(albumSummaries(found, base), p));
        } else if ("/album/tracks".equals(path) || "/songlist/tracks".equals(path) || "/m360/tracks".equals(path)
                || "/album/detail".equals(path) || "/album/recommend".equals(path)) {
            Map<String, Object> a = byId(albums, number(p.get("album_id")));
            if (a == null) {
                fail(ex, 40004, "album not found");
                return;
            }
            List<Map<String, Object>> tracks = new ArrayList<Map<String, Object>>((List<Map<String, Object>>) a.get("tracks"));
            if ("/album/recommend".equals(path)) {
                sort(tracks, "play_count");
            }
            Map<String, Object> paged = page(trackList(a, tracks, base), p);
            Map<String, Object> out = album(a, base);
            out.put("tracks", paged.get("list"));
            out.put("total_page", paged.get("total_page"));
            ok(ex, out);
        } else if ("/topic/albums".equals(path) || "/user/subscribe".equals(path)) {
            boolean topic = "/topic/albums".equals(path);
            Map<String, Object> owner = topic ? byId(list("topics"), number(p.get("topic_id"))) : null;
            for (Map<String, Object> account : list("accounts")) {
                if (!topic && account.get("user_key").equals(p.get("user_key"))) {
                    owner = account;
                }
            }
            if (owner == null) {
                fail(ex, 40004, topic ? "topic not found" : "unknown user");
                return;
            }
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Object id : (List<Object>) owner.get("albums")) {
                found.add(byId(albums, number(id)));
            }
            ok(ex, page(albumSummaries(found, base), p));
        } else if ("/track/detail".equals(path)) {
            long id = number(p.get("track_id"));
            for (Map<String, Object> a : albums) {
                Map<String, Object> t = byId((List<Map<String, Object>>) a.get("tracks"), id);
                if (t != null) {
                    ok(ex, track(a, t, base));
                    return;
                }
            }
            fail(ex, 40004, "track not found");
        } else if ("/homepage".equals(path)) {
            List<Map<String, Object>> columns = (List<Map<String, Object>>) ((Map<String, Object>) data.get("homepages")).get(p.get("type"));
            List<Object> pages = new ArrayList<Object>();
            if (columns != null) {
                for (Map<String, Object> col : columns) {
                    pages.add(homePage(col));
                }
            }
            ok(ex, pages);
        } else if ("/rank/subscribe".equals(path)) {
            List<Map<String, Object>> found = albumsOfType(0);
            sort(found, "subscribe");
            ok(ex, page(albumSummaries(found, base), p));
        } else if ("/songRanking".equals(path)) {
            List<Object> tracks = new ArrayList<Object>();
            for (Map<String, Object> a : albumsOfType(1)) {
                tracks.addAll(trackList(a, (List<Map<String, Object>>) a.get("tracks"), base));
            }
            sort((List) tracks, "play_count");
            ok(ex, page(tracks, p));
        } else if ("/recommend/more".equals(path)) {
            Map<String, Object> rc = byId(list("recommend_categories"), number(p.get("recommend_category_id")));
            if (rc == null) {
                fail(ex, 40004, "recommend category not found");
                return;
            }
            List<Object> items = new ArrayList<Object>();
            for (Object topicId : (List<Object>) rc.get("topics")) {
                Map<String, Object> topic = pick(byId(list("topics"), number(topicId)), "id", "title", "description", "image_url");
                topic.put("kind", "topic");
                items.add(topic);
            }
            for (Object albumId : (List<Object>) rc.get("albums")) {
                Map<String, Object> album = album(byId(albums, number(albumId)), base);
                album.put("kind", "album");
                items.add(album);
            }
            Map<String, Object> column = page(items, p);
            column.put("id", rc.get("id"));
            column.put("title", rc.get("title"));
            ok(ex, column);
        } else if (path.startsWith("/search/")) {
            String kind = path.substring(8);
            String word = p.get("search_word") == null ? "" : p.get("search_word").toLowerCase();
            List<Object> found = new ArrayList<Object>();
            boolean wantTracks = "song".equals(kind) || "content".equals(kind);
            int type = "song".equals(kind) || "songlist".equals(kind) ? 1 : 0;
            for (Map<String, Object> a : albumsOfType(type)) {
                if (wantTracks) {
                    for (Map<String, Object> t : (List<Map<String, Object>>) a.get("tracks")) {
                        if (matches(t, word)) {
                            found.add(track(a, t, base));
                        }
                    }
                } else if (matches(a, word)) {
                    found.add(album(a, base));
                }
            }
            ok(ex, page(found, p));
        } else if ("/chezai/protocol".equals(path)) {
            ok(ex, data.get("protocol"));
        } else if ("/version".equals(path)) {
            Map<String, Object> v = new LinkedHashMap<String, Object>((Map<String, Object>) data.get("version"));
            List<Object> force = (List<Object>) v.remove("force_channels");
            if (force != null && force.contains(p.get("from_channel"))) {
                v.put("notice_type", "ForceUpdate");
            }
            // nothing to announce to an app that already has this version or a newer one
            String caller = ex.getRequestHeaders().getFirst("X-App-Version");
            if (caller != null && compareVersions(caller, String.valueOf(v.get("version_name"))) >= 0) {
                v.put("notice_type", "None");
            }
            v.put("download_url", base + "/download/" + v.remove("file"));
            ok(ex, v);
        } else if ("/hardwareVersion".equals(path)) {
            Map<String, Object> f = null;
            for (Map<String, Object> candidate : list("firmware")) {
                if (String.valueOf(candidate.get("type")).equals(p.get("type"))) {
                    f = candidate;
                }
            }
            if (f == null) {
                fail(ex, 40004, "no firmware for this type");
                return;
            }
            String file = f.get("type") + "-" + f.get("version") + ".bin";
            Map<String, Object> out = pick(f, "type", "version", "info");
            out.put("url", base + "/firmware/" + file);
            out.put("md5", md5(fileBytes(file)));
            ok(ex, out);
        } else if ("/login".equals(path)) {
            for (Map<String, Object> account : list("accounts")) {
                if (account.get("mobile").equals(p.get("mobile"))) {
                    if (account.get("password").equals(p.get("password"))) {
                        ok(ex, pick(account, "user_key", "mobile", "real_name", "image_url", "sex", "qq"));
                    } else {
                        fail(ex, 30005, "wrong password");
                    }
                    return;
                }
            }
            fail(ex, 30004, "unknown account");
        } else if (path.startsWith("/authlogin/")) {
            // web sign-in: a form for a catalogue account, posted back here; the answer sends the
            // page to the app's lannorix://login/ address, where LoginWebViewClient reads the result
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body><form method=\"post\">账号 <input name=\"mobile\">"
                        + " 密码 <input name=\"password\" type=\"password\"> <input type=\"submit\" value=\"登录\"></form></body></html>")
                        .getBytes("UTF-8"));
                return;
            }
            String result = "status/fail";
            for (Map<String, Object> account : list("accounts")) {
                if (account.get("mobile").equals(p.get("mobile")) && account.get("password").equals(p.get("password"))) {
                    result = "status/success/user_key/" + account.get("user_key");
                }
            }
            ex.getResponseHeaders().set("Location", "lannorix://login/" + result);
            send(ex, 302, "text/plain", new byte[0]);
        } else if ("/album/updated".equals(path)) {
            List<Object> ids = new ArrayList<Object>();
            List<Object> marks = (List<Object>) Json.parse(p.get("marks") == null ? "[]" : p.get("marks"));
            for (Object o : marks) {
                Map<String, Object> mark = (Map<String, Object>) o;
                Map<String, Object> a = byId(albums, number(mark.get("album_id")));
                if (a != null && !newer(a, number(mark.get("track_id")), number(p.get("last_date"))).isEmpty()) {
                    ids.add(a.get("id"));
                }
            }
            ok(ex, ids);
        } else if ("/album/LatestUpdatedContents".equals(path)) {
            Map<String, Object> a = byId(albums, number(p.get("album_id")));
            if (a == null) {
                fail(ex, 40004, "album not found");
                return;
            }
            ok(ex, trackList(a, newer(a, number(p.get("content_id")), number(p.get("last_date"))), base));
        } else {
            send(ex, 404, "text/plain", ("no such path " + path).getBytes("UTF-8"));
        }
    }

    /**
     * Tracks of the album dated after the marked track, or after lastDate (seconds) when the album
     * doesn't hold the marked track.
     */
    @SuppressWarnings("unchecked")
    List<Map<String, Object>> newer(Map<String, Object> album, long markId, long lastDate) {
        List<Map<String, Object>> tracks = (List<Map<String, Object>>) album.get("tracks");
        Map<String, Object> mark = byId(tracks, markId);
        long since = mark != null ? number(mark.get("date")) : lastDate;
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : tracks) {
            if (number(t.get("date")) > since) {
                found.add(t);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> homePage(Map<String, Object> col) {
        Map<String, Object> column = pick(col, "id", "title", "redirect_words");
        column.put("column", col.get("columns"));
        column.put("href", "lannorix://forward/more/" + col.get("id"));
        List<Map<String, Object>> chosen;
        if (col.get("albums") != null) {
            chosen = new ArrayList<Map<String, Object>>();
            for (Object id : (List<Object>) col.get("albums")) {
                chosen.add(byId(albums, number(id)));
            }
        } else {
            chosen = albumsOfType((int) number(col.get("album_type")));
            sort(chosen, "hottest".equals(col.get("pick")) ? "subscribe" : "date");
            chosen = chosen.subList(0, Math.min(chosen.size(), (int) number(col.get("count"))));
        }
        List<Object> recommends = new ArrayList<Object>();
        for (Map<String, Object> a : chosen) {
            boolean music = number(a.get("type")) == 1;
            Map<String, Object> r = pick(a, "title", "image_url");
            r.put("sub_title", ((List<Object>) a.get("tracks")).size() + "集");
            r.put("href", "lannorix://forward/" + (music ? "songlist/" : "album/") + a.get("id"));
            r.put("type", music ? 13L : 1L);
            recommends.add(r);
        }
        // web pages a column links to (type 4 = url)
        if (col.get("links") != null) {
            for (Map<String, Object> link : (List<Map<String, Object>>) col.get("links")) {
                Map<String, Object> r = pick(link, "title", "image_url", "href");
                r.put("type", 4L);
                recommends.add(r);
            }
        }
        Map<String, Object> page = new LinkedHashMap<String, Object>();
        page.put("column", column);
        page.put("data_list", recommends);
        page.put("show_type", number(col.get("columns")) > 1 ? 1L : 2L);
        return page;
    }

    Map<String, Object> album(Map<String, Object> a, String base) {
        Map<String, Object> out = pick(a, "id", "title", "image_url", "description", "type", "source", "sort_type",
                "sub_category_id", "tags", "subscribe");
        out.put("track_count", (long) ((List<?>) a.get("tracks")).size());
        if (Boolean.TRUE.equals(a.get("voice"))) {
            out.put("voice_url", base + "/voice/" + a.get("id") + ".mp3");
        }
        return out;
    }

    List<Object> albumSummaries(List<Map<String, Object>> list, String base) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> a : list) {
            out.add(album(a, base));
        }
        return out;
    }

    Map<String, Object> track(Map<String, Object> a, Map<String, Object> t, String base) {
        Map<String, Object> out = pick(t, "id", "title", "duration", "singer", "play_count", "date");
        out.put("album_id", a.get("id"));
        out.put("album_title", a.get("title"));
        out.put("image_url", a.get("image_url"));
        out.put("type", a.get("type"));
        out.put("source", a.get("source"));
        out.put("extension", "mp3");
        out.put("mp3_url", base + "/audio/" + t.get("id") + ".mp3");
        out.put("file_size", (long) wav(number(t.get("id"))).length);
        return out;
    }

    List<Object> trackList(Map<String, Object> a, List<Map<String, Object>> tracks, String base) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> t : tracks) {
            out.add(track(a, t, base));
        }
        return out;
    }

    /** One page of the list: page (from 1) and page_size (default 20) from the request. */
    static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int page = Math.max(1, (int) number(p.get("page")));
        int size = p.get("page_size") == null ? 20 : Math.max(1, (int) number(p.get("page_size")));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("list", new ArrayList<Object>(all.subList(from, to)));
        out.put("page", (long) page);
        out.put("total", (long) all.size());
        out.put("total_page", (long) ((all.size() + size - 1) / size));
        out.put("has_next", to < all.size());
        return out;
    }

    List<Map<String, Object>> albumsOfType(int type) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : albums) {
            if (type < 0 || number(a.get("type")) == type) {
                out.add(a);
            }
        }
        return out;
    }

    /** Sorts by the key, largest first (an album's "date" is that of its newest track). */
    @SuppressWarnings("unchecked")
    static void sort(List<Map<String, Object>> list, final String key) {
        if (key == null) {
            return;
        }
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return Long.compare(value(y), value(x));
            }

            long value(Map<String, Object> m) {
                if ("date".equals(key) && m.get("tracks") != null) {
                    long newest = 0;
                    for (Map<String, Object> t : (List<Map<String, Object>>) m.get("tracks")) {
                        newest = Math.max(newest, number(t.get("date")));
                    }
                    return newest;
                }
                return number(m.get(key));
            }
        });
    }

    static boolean matches(Map<String, Object> m, String word) {
        return !word.isEmpty() && String.valueOf(m.get("title")).toLowerCase().contains(word);
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> list(String key) {
        Object list = data.get(key);
        return list == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) list;
    }

    static Map<String, Object> byId(List<Map<String, Object>> list, long id) {
        for (Map<String, Object> m : list) {
            if (number(m.get("id")) == id) {
                return m;
            }
        }
        return null;
    }

    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String key : keys) {
            if (from.containsKey(key)) {
                out.put(key, from.get(key));
            }
        }
        return out;
    }

    static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Half a second of an 8 kHz 8-bit mono WAV tone whose pitch follows the track id. */
    static byte[] wav(long trackId) {
        int rate = 8000;
        int samples = rate / 2;
        byte[] out = new byte[44 + samples];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                out[at[i] + j] = (byte) tags[i].charAt(j);
            }
        }
        int[][] ints = {{4, 36 + samples}, {16, 16}, {24, rate}, {28, rate}, {40, samples}};
        for (int[] v : ints) {
            for (int j = 0; j < 4; j++) {
                out[v[0] + j] = (byte) (v[1] >> (8 * j));
            }
        }
        out[20] = 1;
        out[22] = 1;
        out[32] = 1;
        out[34] = 8;
        double hz = 220 + (trackId % 20) * 20;
        for (int i = 0; i < samples; i++) {
            out[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate));
        }
        return out;
    }

    /** The bytes of a firmware or app file, generated from its name (4 KB). */
    /** Compares dotted version numbers ("2.1.0" > "2.0.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? number(x[i]) : 0) - (i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return 0;
    }

    static byte[] fileBytes(String name) {
        byte[] out = new byte[4096];
        long seed = name.hashCode();
        for (int i = 0; i < out.length; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            out[i] = (byte) (seed >>> 56);
        }
        return out;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    void ok(HttpExchange ex, Object payload) throws IOException {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("code", 0L);
        out.put("message", "ok");
        out.put("data", payload);
        send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes("UTF-8"));
    }

    void fail(HttpExchange ex, long code, String message) throws IOException {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("code", code);
        out.put("message", message);
        send(ex, 200, "application/json; charset=utf-8", Json.write(out).getBytes("UTF-8"));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
