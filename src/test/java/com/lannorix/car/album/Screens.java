package com.lannorix.car.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.providers.downloads.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import contentserver.ContentServer;

/**
 * Host part of the album tests: the content stand-in on loopback, the download service and the
 * activities the app starts, created as Android would, and the main looper run in bounded steps.
 */
final class Screens {

    DownloadService download;
    ContentServer content;

    /** Storage, WiFi, and the stand-in: the shipped catalogue plus album 1900 of 150 tracks. */
    void startContent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI);
        String cat = new String(Files.readAllBytes(new File("stubs/contentserver/catalogue.json").toPath()), "UTF-8");
        StringBuilder big = new StringBuilder("{\"id\": 1900, \"title\": \"长篇评书\", \"type\": 0, \"source\": 0,"
                + " \"image_url\": \"\", \"tracks\": [");
        for (int i = 1; i <= 150; i++) {
            big.append(i > 1 ? "," : "").append("{\"id\": ").append(190000 + i).append(", \"title\": \"第").append(i)
                    .append("回\"}");
        }
        File file = File.createTempFile("catalogue", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), cat.replaceFirst("\\{\"id\": 1001,", big + "]},$0").getBytes("UTF-8"));
        content = ContentServer.start(0, file.getPath());
        // AlbumDetailActivity_2_0 takes one launch a second (static), also across tests
        Thread.sleep(1100);
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + content.getPort());
    }

    String audio(int trackId) {
        return "http://127.0.0.1:" + content.getPort() + "/audio/" + trackId + ".mp3";
    }

    void stop() {
        if (download != null) {
            download.onDestroy();
        }
        if (content != null) {
            content.stop();
        }
        System.clearProperty("lannorix.api.url");
    }

    /** The one connected network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int t : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            shadowOf(cm).setNetworkInfo(t, ShadowNetworkInfo.newInstance(null, t, 0, true,
                    t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(type));
    }

    /** Builds the activity the intent names, as Android would start it. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The next activity the given one asked to start, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Runs the main looper (and the download service the app starts) until done, at most 20 s. */
    void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    void run(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            step();
        }
    }

    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        Intent s;
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // the box and sync services are not part of these screens
            if (!s.getComponent().getClassName().equals(DownloadService.class.getName())) {
                continue;
            } else if (download == null) {
                download = Robolectric.buildService(DownloadService.class, s).create().startCommand(0, 1).get();
            } else {
                download.onStartCommand(s, 0, 2);
            }
        }
        Thread.sleep(10);
    }

    /** Lays the list out tall enough for its rows and returns them (track rows only). */
    static java.util.List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        java.util.List<View> rows = new java.util.ArrayList<View>();
        for (int k = 0; k < list.getChildCount(); k++) {
            if (list.getChildAt(k).findViewById(R.id.track_title_new) != null) {
                rows.add(list.getChildAt(k));
            }
        }
        return rows;
    }

    /** The first view under root that is of the type, or (type null) shows the text. */
    static View find(View root, Class<?> type, String text) {
        if (type != null ? type.isInstance(root)
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Album album(int id, String title, int type) {
        Album album = new Album(id);
        album.setTitle(title);
        album.setType(type);
        album.setSource(0);
        assertTrue(CarDataManager.saveAlbum(album));
        return album;
    }

    /** A stored track of the album (source 0) with the status, as the app's screens leave them. */
    static Track track(Album album, int id, String title, String url, int status) {
        Track t = new Track();
        t.setId(id);
        t.setAlbumId(album.getId());
        t.setAlbumTitle(album.getTitle());
        t.setType(album.getType());
        t.setSource(0);
        t.setTitle(title);
        t.setTrackUrl32kbits(url);
        t.setStatus(status);
        assertTrue(CarDataManager.saveTrack(t));
        return t;
    }

    static int status(Track t) {
        return CarDataManager.getTrackByIds(t.getId(), t.getAlbumId(), t.getType(), t.getSource()).getStatus();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The titles of the list's track rows, comma-joined. */
    static String titles(ListView list) {
        StringBuilder b = new StringBuilder();
        for (View row : rows(list)) {
            b.append(b.length() > 0 ? "," : "").append(title(row));
        }
        return b.toString();
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.track_title_new)).getText().toString();
    }

    /** The drawable resource the row's download/check button shows. */
    static int icon(View row) {
        ImageView v = (ImageView) row.findViewById(R.id.track_check_new);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
