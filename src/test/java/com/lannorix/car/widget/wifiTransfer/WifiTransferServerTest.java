/*
 * Starts the WiFi transfer HTTP server on a loopback port with the same routes the holder serves.
 * A WifiTransferView stands in for the screen and only records which states were shown. The test
 * fetches the index page and posts a multipart audio upload. It then checks the saved bytes, the
 * recorded states, the album and track rows CarDataManager holds for the file, and the /list
 * reply. setUp gives each test a fresh server and tearDown stops it.
 */
package com.lannorix.car.widget.wifiTransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.ResultFile;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.lib.api2.model.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The WiFi transfer server, set up on its holder as WifiTransferActivity does (on a free loopback
 * port here): the page, an upload into the audio import folder, and the list of imported files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WifiTransferServerTest {

    /**
     * Written by the view callbacks, which the server's handlers may call from the server's own
     * thread, and read by the test thread; a CopyOnWriteArrayList keeps both sides consistent.
     */
    final List<String> shown = new CopyOnWriteArrayList<String>();
    WifiTransferServerHolder holder;
    String base;

    @Before
    public void setUp() throws Exception {
        // Marked mounted so the import folder on external storage can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the calls matter: each callback appends a fixed tag, and showImportError also keeps
        // its message.
        holder = new WifiTransferServerHolder(new WifiTransferView() {
            public Activity getActivity() { return activity; }
            public void showNoWifiHint() { shown.add("noWifi"); }
            public void showIpAddress(int port) { shown.add("ip"); }
            public void showImporting() { shown.add("importing"); }
            public void showImportDone() { shown.add("done"); }
            public void showImportError(String msg) { shown.add("error " + msg); }
            public void showImportProgress(String msg) { shown.add("progress"); }
        });
        holder.httpServer = new AsyncHttpServer();
        holder.httpServer.post("/upload", new UploadRequestHandler(holder));
        holder.httpServer.get("/wf_images/.*", new ImageRequestHandler(holder));
        holder.httpServer.get("/wf_resources/.*", new ResourceRequestHandler(holder));
        holder.httpServer.get("/wf_files/.*", new FileRequestHandler(holder));
        holder.httpServer.get("/list", new ListRequestHandler(holder));
        holder.httpServer.get("/", new IndexRequestHandler(holder));
        holder.httpServer.setErrorCallback(new ServerErrorCallback(holder));
        // Port 0 lets the system pick a free port; getLocalPort reads back the chosen port, and
        // base is built from it.
        int port = holder.asyncServer.listen(InetAddress.getByName("127.0.0.1"), 0,
                holder.httpServer.getListenCallback()).getLocalPort();
        base = "http://127.0.0.1:" + port;
    }

    @After
    public void tearDown() {
        // Both servers are stopped so the port and the server's thread do not carry over into the
        // next test.
        holder.httpServer.stop();
        holder.asyncServer.stop();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, closes it and decodes the bytes
     * as UTF-8; readBytes does the same for a file without decoding.
     */
    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    @Test
    public void uploadedAudioLandsInTheImportFolderAndIsListed() throws Exception {
        assertTrue(read(new URL(base + "/").openStream()).contains("action=\"/upload\""));

        // Byte i holds i cut to 8 bits, so values cycle through 256 and a shifted, dropped or
        // repeated chunk fails the array comparison; at 150000 bytes the upload spans many read
        // buffers.
        byte[] audio = new byte[150000];
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) i;
        }
        String boundary = "----wifiTransferTest";
        HttpURLConnection post = (HttpURLConnection) new URL(base + "/upload").openConnection();
        // Redirects are not followed so the 302 the upload handler answers with stays visible.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = post.getOutputStream();
        // A form field type=audio comes first, then the file part named story.mp3; the closing
        // boundary written after the data ends the body.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\naudio\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"story.mp3\"\r\n"
                + "Content-Type: audio/mpeg\r\n\r\n").getBytes("UTF-8"));
        out.write(audio);
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        assertEquals(302, post.getResponseCode());

        File saved = new File(BaseApplication.getAudioImportPath(), "story.mp3");
        assertArrayEquals(audio, readBytes(saved));
        assertTrue(shown.contains("importing"));
        assertTrue(shown.contains("done"));

        // The album is looked up by the folder's id with LOCAL type and LOCAL_WIFI_IMPORT source,
        // and the track by the file's id inside that album.
        ResultFolder folder = new ResultFolder(saved.getParentFile());
        int local = TrackType.LOCAL.getIntValue();
        int source = TrackSource.LOCAL_WIFI_IMPORT.getIntValue();
        assertEquals("导入的音频", CarDataManager.getAlbumByIdTypeSource(folder.getId(), local, source).getTitle());
        Track track = CarDataManager.getTrackByIds(new ResultFile(saved).getId(), folder.getId(), local, source);
        assertNotNull(track);
        assertEquals(20, track.getStatus()); // waiting to sync

        String list = read(new URL(base + "/list").openStream());
        // The list body is the failure message, so a failing run prints what the server returned.
        assertTrue(list, list.contains("\"name\":\"story.mp3\"") && list.contains("\"type\":\"audio\""));
    }

    static byte[] readBytes(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
