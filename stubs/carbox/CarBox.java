// Stand-in for the car box device (command socket + HTTP file server), which can't be had; see the class comment.
package carbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the car box (a device that can't be had here). It speaks the box's two sides on
 * 127.0.0.1:
 * - a TCP command server: one request line {@code <WifiMasage type="cmd" name="NAME" ...>VALUE</WifiMasage>}
 *   gets exactly one reply {@code <WifiMasage type="cmd" name="NAME" value=".." ...>success</WifiMasage>},
 *   written at once. Settings it is sent (cycle mode, FM channel, auto play, TTS mode, bound phone key,
 *   auto-sync switch, WiFi parameters, player state) are kept, also across restarts in the file
 *   "<disk folder>.settings", and given back by the get commands;
 * - an HTTP file server serving a folder as the box disk /USB-disk-a1/, in the form the app's
 *   HttpStorage speaks: PUT uploads a file (a path ending in "/" makes a folder), GET downloads a
 *   file or lists a folder (one relative path per line, folders end in "/", header Depth 1 or 2),
 *   HEAD tells whether it exists, DELETE removes a file or folder.
 * The box type (0 U-disk box, 1 "dyq" box) decides the firmware string and the udisk replies.
 *
 * Command: java carbox.CarBox [type 0|1] [command port, 0 = free] [http port, 0 = free] [disk folder]
 */
public final class CarBox {

    public static final String DEVICE_KEY = "02:00:00:00:00:01";
    private static final String BASE = "/USB-disk-a1/";
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z_]+)=\"([^\"]*)\"");
    private static final Pattern MESSAGE = Pattern.compile("<WifiMasage([^>]*)>(.*?)</WifiMasage>");

    private final int type;
    /** size of the box disk in bytes */
    private volatile long capacity = 8000000000L;
    private final File disk;
    private final ServerSocket commandServer;
    private final HttpServer httpServer;
    private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
    /** settings and state kept between commands, and across restarts in the settings file */
    private final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private final File settingsFile;
    /** names of the commands received, in order */
    private final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    private CarBox(int type, int commandPort, int httpPort, File disk) throws IOException {
        this.type = type;
        this.disk = disk;
        disk.mkdirs();
        settings.put("cycleMode", "0");
        settings.put("channel", "87.5");
        settings.put("autoPlay", "1");
        settings.put("ttsMode", "0");
        settings.put("mobilekey", "");
        settings.put("syncfile", "1");
        settings.put("udisk", "1");
        settings.put("album", "");
        settings.put("track", "");
        settings.put("trackId", "");
        settings.put("playing", "0");
        settingsFile = new File(disk.getParentFile(), disk.getName() + ".settings");
        if (settingsFile.isFile()) {
            Properties saved = new Properties();
            InputStream in = new FileInputStream(settingsFile);
            try {
                saved.load(in);
            } finally {
                in.close();
            }
            for (String key : saved.stringPropertyNames()) {
                settings.put(key, saved.getProperty(key));
            }
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        commandServer = new ServerSocket();
        commandServer.setReuseAddress(true);
        commandServer.bind(new InetSocketAddress(loopback, commandPort));
        httpServer = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        httpServer.createContext("/", new DiskHandler());
        httpServer.start();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "carbox-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts a box of the given type (0 or 1); ports 0 take free ports. */
    public static CarBox start(int type, int commandPort, int httpPort, File disk) throws IOException {
        return new CarBox(type, commandPort, httpPort, disk);
    }

    public int commandPort() {
        return commandServer.getLocalPort();
    }

    public int httpPort() {
        return httpServer.getAddress().getPort();
    }

    /** A kept setting, e.g. "cycleMode", "channel", "mobilekey", "ssid". */
    public String setting(String key) {
        return settings.get(key);
    }

    /** Sets the size of the box disk (8 GB at start), e.g. to model a nearly full disk. */
    public void setCapacity(long bytes) {
        capacity = bytes;
    }

    /** The names of the commands received so far, in order. */
    public List<String> commands() {
        synchronized (commands) {
            return new ArrayList<String>(commands);
        }
    }

    /** Stops both servers and drops the connected phones. */
    public void stop() {
        try {
            commandServer.close();
        } catch (IOException ignored) {
        }
        synchronized (clients) {
            for (Socket s : clients) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
            clients.clear();
        }
        httpServer.stop(0);
    }

    private void accept() {
        while (!commandServer.isClosed()) {
            try {
                final Socket socket = commandServer.accept();
                clients.add(socket);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "carbox-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                Matcher m = MESSAGE.matcher(line);
                if (!m.find()) {
                    continue;
                }
                Map<String, String> request = new LinkedHashMap<String, String>();
                Matcher a = ATTRIBUTE.matcher(m.group(1));
                while (a.find()) {
                    request.put(a.group(1), a.group(2));
                }
                String reply = answer(request.get("name"), m.group(2), request);
                out.write(reply.getBytes("UTF-8"));
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            clients.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One reply for one request. */
    String answer(String name, String value, Map<String, String> request) {
        commands.add(name);
        Map<String, String> reply = new LinkedHashMap<String, String>();
        String result = "success";
        if ("getfwnumber".equals(name)) {
            reply.put("value", type == 1 ? "dyq-2.2.4" : "2.1.9");
            reply.put("devicekey", DEVICE_KEY);
            reply.put("mobilekey", settings.get("mobilekey"));
        } else if ("getdisksize".equals(name)) {
            long used = size(disk);
            reply.put("total", String.valueOf(capacity));
            reply.put("used", String.valueOf(used));
            reply.put("free", String.valueOf(capacity - used));
        } else if ("setCycleMode".equals(name)) {
            settings.put("cycleMode", value);
        } else if ("getCycleMode".equals(name)) {
            reply.put("value", settings.get("cycleMode"));
        } else if ("setChannel".equals(name)) {
            settings.put("channel", value);
        } else if ("getChannel".equals(name)) {
            reply.put("value", settings.get("channel"));
        } else if ("setAutoPlay".equals(name)) {
            settings.put("autoPlay", value);
        } else if ("getAutoPlayStatus".equals(name)) {
            reply.put("value", settings.get("autoPlay"));
        } else if ("setTTSPlayMode".equals(name)) {
            settings.put("ttsMode", value);
        } else if ("getTTSPlayMode".equals(name)) {
            reply.put("value", settings.get("ttsMode"));
        } else if ("setmobilekey".equals(name)) {
            settings.put("mobilekey", value);
        } else if ("syncfile".equals(name)) {
            settings.put("syncfile", value);
        } else if ("setudiskmount".equals(name) || "udisk".equals(name)) {
            settings.put(name, value);
        } else if ("setwifiparameters".equals(name)) {
            settings.put("ssid", request.get("ssid"));
            settings.put("password", request.get("password"));
        } else if ("systime".equals(name)) {
            settings.put("systime", request.get("valuetime"));
        } else if ("playTrack".equals(name)) {
            String track = request.get("track");
            String trackId = trackId(request.get("album"), track);
            if (trackId == null) {
                result = "fail";
            } else {
                settings.put("album", request.get("album"));
                settings.put("track", track);
                settings.put("trackId", trackId);
                settings.put("playing", "1");
            }
        } else if ("button".equals(name)) {
            if ("1".equals(value)) {
                settings.put("playing", "1");
            } else if ("6".equals(value)) {
                settings.put("playing", "0");
            }
        } else if ("getPlayerStatus".equals(name)) {
            reply.put("album", settings.get("album"));
            reply.put("playing", settings.get("playing"));
            reply.put("track", settings.get("track"));
            reply.put("trackId", settings.get("trackId"));
        } else if ("updatesys".equals(name)) {
            String path = value.startsWith("/") ? value.substring(1) : value;
            result = new File(disk, path).isFile() ? "success" : "fail";
        }
        // appalive, syncing, syncstart, syncend, syncfilebuf, wifioff: plain success
        save();
        StringBuilder sb = new StringBuilder("<WifiMasage type=\"cmd\" name=\"").append(escape(name)).append('"');
        for (Map.Entry<String, String> e : reply.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        return sb.append('>').append(result).append("</WifiMasage>\n").toString();
    }

    /**
     * The id of the track whose path is given, read from the album's album_info.xml on the disk;
     * null when the album or track is not on the disk.
     */
    private String trackId(String albumTitle, String trackPath) {
        if (albumTitle == null || trackPath == null) {
            return null;
        }
        File info = new File(disk, albumTitle + "/album_info.xml");
        if (!info.isFile()) {
            return null;
        }
        try {
            String xml = new String(read(info), "UTF-8");
            Matcher m = Pattern.compile("<track>(.*?)</track>", Pattern.DOTALL).matcher(xml);
            while (m.find()) {
                String track = m.group(1);
                if (track.contains("<path>" + escape(trackPath) + "</path>")) {
                    Matcher id = Pattern.compile("<id>([^<]*)</id>").matcher(track);
                    return id.find() ? id.group(1) : "";
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    /** Keeps the settings like a box keeps them over a power cycle. */
    private void save() {
        Properties p = new Properties();
        synchronized (settings) {
            for (Map.Entry<String, String> e : settings.entrySet()) {
                if (e.getValue() != null) {
                    p.setProperty(e.getKey(), e.getValue());
                }
            }
        }
        try {
            OutputStream out = new FileOutputStream(settingsFile);
            try {
                p.store(out, "car box settings");
            } finally {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static long size(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long sum = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                sum += size(c);
            }
        }
        return sum;
    }

    private static byte[] read(File f) throws IOException {
        InputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static boolean delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                delete(c);
            }
        }
        return f.delete();
    }

    private static void list(File dir, String prefix, int depth, StringBuilder out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                out.append(prefix).append(f.getName()).append("/\n");
                if (depth > 1) {
                    list(f, prefix + f.getName() + "/", depth - 1, out);
                }
            } else {
                out.append(prefix).append(f.getName()).append('\n');
            }
        }
    }

    /** The box disk over HTTP. */
    private final class DiskHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                if (!path.startsWith(BASE)) {
                    send(exchange, 404, null);
                    return;
                }
                String relative = path.substring(BASE.length());
                File file = new File(disk, relative);
                if (!file.getCanonicalPath().startsWith(disk.getCanonicalPath())) {
                    send(exchange, 403, null);
                    return;
                }
                String method = exchange.getRequestMethod();
                if ("PUT".equals(method)) {
                    if (path.endsWith("/")) {
                        file.mkdirs();
                    } else {
                        file.getParentFile().mkdirs();
                        InputStream in = exchange.getRequestBody();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                    }
                    send(exchange, 201, null);
                } else if ("DELETE".equals(method)) {
                    send(exchange, file.exists() && delete(file) ? 204 : 404, null);
                } else if ("HEAD".equals(method)) {
                    if (file.exists()) {
                        exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
                        exchange.sendResponseHeaders(200, -1);
                        exchange.close();
                    } else {
                        send(exchange, 404, null);
                    }
                } else if ("GET".equals(method)) {
                    if (file.isDirectory()) {
                        String depth = exchange.getRequestHeaders().getFirst("Depth");
                        StringBuilder sb = new StringBuilder();
                        list(file, "", depth == null ? 1 : Integer.parseInt(depth.trim()), sb);
                        send(exchange, 200, sb.toString().getBytes("UTF-8"));
                    } else if (file.isFile()) {
                        send(exchange, 200, read(file));
                    } else {
                        send(exchange, 404, null);
                    }
                } else {
                    send(exchange, 405, null);
                }
            } catch (IOException e) {
                send(exchange, 500, null);
            }
        }

        private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
            if (body == null || body.length == 0) {
                exchange.sendResponseHeaders(code, -1);
            } else {
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int type = args.length > 0 ? Integer.parseInt(args[0]) : 1;
        int commandPort = args.length > 1 ? Integer.parseInt(args[1]) : 34952;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        File disk = new File(args.length > 3 ? args[3] : "target/carbox-disk");
        CarBox box = start(type, commandPort, httpPort, disk);
        System.out.println("car box (type " + type + ") on 127.0.0.1: commands " + box.commandPort()
                + ", disk http://127.0.0.1:" + box.httpPort() + BASE + " -> " + disk.getAbsolutePath());
    }
}
