package com.lannorix.car.album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchAlbumTest {
    ContentServer server;
    Map<String, Object> services = new HashMap<String, Object>();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String cat = new String(Files.readAllBytes(new File("stubs/contentserver/catalogue.json").toPath()), "UTF-8");
        StringBuilder big = new StringBuilder("{\"id\": 1900, \"title\": \"长篇评书\", \"type\": 0, \"source\": 0, \"category_id\": 1, \"sub_category_id\": 11, \"sort_type\": 0, \"image_url\": \"\", \"description\": \"一百五十回\", \"tracks\": [");
        for (int i = 1; i <= 150; i++) {
            big.append(i > 1 ? "," : "").append("{\"id\": ").append(190000 + i).append(", \"title\": \"第").append(i).append("回\", \"duration\": \"01:00\", \"date\": ").append(i).append("}");
        }
        big.append("]},");
        cat = cat.replaceFirst("\\{\"id\": 1001,", big + "$0");
        File f = new File("target-album/catalogue-big.json");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), cat.getBytes("UTF-8"));
        server = ContentServer.start(0, f.getPath());
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() { server.stop(); }

    void run(int n) throws Exception {
        for (int k = 0; k < n; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent s;
            while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = s.getComponent().getClassName();
                System.out.println("SERVICE " + name + " " + s.getAction());
                if (!services.containsKey(name)) {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                    services.put(name, Robolectric.buildService(type, s).create().startCommand(0, 1).get());
                } else {
                    ((Service) services.get(name)).onStartCommand(s, 0, 2);
                }
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void net() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Album album = new Album(1900);
        album.setTitle("长篇评书");
        AlbumDetailActivity_2_0.start(caller, album, TrackType.AUDIO, TrackSource.LANNORIX, true);
        Intent i = shadowOf(caller).getNextStartedActivity();
        AlbumDetailActivity_2_0 a = Robolectric.buildActivity(AlbumDetailActivity_2_0.class, i).setup().visible().get();
        run(100);
        com.lannorix.lib.ApiProvider.getInstance().getAudioAlbumTracks(a, 1900, 1, 100, new com.lannorix.lib.api2.ApiCallback() {
            public void onSuccess(com.lannorix.lib.api2.ApiResponse r) { System.out.println("OK " + r.code + " " + ((Album) r.data).getTrackList().size() + " count " + ((Album) r.data).getCount()); }
            public void onFailure(com.lannorix.lib.api2.ApiResponse r) { System.out.println("FAIL " + r.code + r.message); }
        });
        run(100);
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) a.findViewById(R.id.track_list);
        System.out.println("COUNT " + list.getAdapter().getCount() + " children " + list.getChildCount());
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView t = (TextView) list.getChildAt(k).findViewById(R.id.track_title_new);
            if (t != null) System.out.println(" row " + t.getText());
        }
        System.out.println("count text " + ((TextView) a.findViewById(R.id.album_tracks_count)).getText());
        ViewGroup grid = (ViewGroup) a.findViewById(R.id.layout_album_grid);
        System.out.println("grid vis " + grid.getVisibility() + " " + grid.getChildCount());
        GridView g = (GridView) grid.getChildAt(0);
        System.out.println("pages " + g.getAdapter().getCount());
        g.performItemClick(null, 1, 1);
        run(100);
        list.layout(0,0,480,4000);
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView t = (TextView) list.getChildAt(k).findViewById(R.id.track_title_new);
            if (t != null) System.out.println(" row " + t.getText());
        }
        View first = null;
        for (int k = 0; k < list.getChildCount(); k++) {
            View b = list.getChildAt(k).findViewById(R.id.track_check_new);
            if (b != null) { first = b; break; }
        }
        first.performClick();
        run(300);
        System.out.println("tracks stored " + CarDataManager.getAlbumTracks(1900, 0, 0));
        a.findViewById(R.id.download).performClick();
        run(300);
        System.out.println("DONE " + a.isFinishing());
    }
}
