package com.lannorix.car.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * The content stand-in on a free loopback port with the shipped catalogue plus 25 albums
 * "长篇连播 n" in category 1 / sub-category 11 (also in recommend category 1) and a music album
 * "长篇金曲", so lists have a second page and "长篇" is found in every search tab.
 */
public class CatalogueServer extends ExternalResource {

    ContentServer server;
    String file;
    int port;

    @Override
    protected void before() throws Throwable {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/contentserver/catalogue.json")), "UTF-8"));
        JSONArray albums = data.getJSONArray("albums");
        JSONArray more = data.getJSONArray("recommend_categories").getJSONObject(0).getJSONArray("albums");
        for (int i = 0; i < 26; i++) {
            boolean music = i == 25;
            String title = music ? "长篇金曲" : "长篇连播 " + i;
            JSONObject track = new JSONObject().put("id", 900000 + i).put("title", music ? "长篇之歌" : title + " 第1集")
                    .put("duration", "10:00").put("singer", "").put("play_count", i).put("date", 1700000000 + i);
            albums.put(new JSONObject().put("id", 5000 + i).put("title", title).put("type", music ? 1 : 0).put("source", 0)
                    .put("category_id", music ? 3 : 1).put("sub_category_id", music ? 31 : 11).put("subscribe", 10 + i)
                    .put("sort_type", 0).put("image_url", "").put("description", "").put("tags", "")
                    .put("tracks", new JSONArray().put(track)));
            if (!music) {
                more.put(5000 + i);
            }
        }
        File f = File.createTempFile("catalogue", ".json");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(data.toString().getBytes("UTF-8"));
        out.close();
        file = f.getPath();
        start();
    }

    void start() throws Exception {
        server = ContentServer.start(port, file);
        port = server.getPort();
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + port);
    }

    void stop() {
        server.stop();
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IllegalStateException stoppedAlready) {
        }
        System.clearProperty("lannorix.api.url");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plain activity to start screens from, as the app's own screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds, starts and shows the activity the caller started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * How many of the list's header and footer views are the pull-to-refresh library's own loading
     * frames (a frame around its LoadingLayout, which PullToRefreshListView adds to the ListView it
     * wraps): views of the library, not rows of the screen.
     */
    static int loadingFrames(AdapterView<?> view) {
        if (!(view.getAdapter() instanceof HeaderViewListAdapter)) {
            return 0;
        }
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) view.getAdapter();
        int n = adapter.getCount();
        int frames = 0;
        for (int i = 0; i < n; i++) {
            if (i >= adapter.getHeadersCount() && i < n - adapter.getFootersCount()) {
                continue;
            }
            View item = adapter.getView(i, null, view);
            if (item instanceof ViewGroup && ((ViewGroup) item).getChildCount() == 1
                    && ((ViewGroup) item).getChildAt(0) instanceof LoadingLayout) {
                frames++;
            }
        }
        return frames;
    }

    /** Every view of the type below root. */
    @SuppressWarnings("unchecked")
    static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
