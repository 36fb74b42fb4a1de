/*
 * Drives home's drawer menu in the app that OnLoopback starts from the launcher, with each test
 * calling toHome first. Page tests open the drawer, tap a row and look up text inside the main
 * content container, which is searched again after each switch. Counter tests seed tracks through
 * CarDataManager and rows through DownloadProvider before the drawer opens. The last test adds its
 * own loopback HTTP server that answers 404, to count how often a track URL is fetched.
 */
package com.lannorix.car.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lannorix.car.activity.DownloadingActivity_;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.providers.downloads.DownloadProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** The drawer menu of home: page switching, the category pages and the store counters. */
public class MenuTest extends OnLoopback {

    /**
     * Searches root's view tree for the first view with this id and returns null when none has it,
     * which pick relies on to choose a menu button.
     */
    private static View shown(View root, int id) {
        return Host.find(root, v -> v.getId() == id);
    }

    private View content() {
        return home.findViewById(R.id.layout_main_content_container);
    }

    /** Opens the drawer with the page's menu button and taps a row. */
    private void pick(String row) {
        View button = shown(content(), R.id.ivSlide);
        // Pages differ in their menu button id: ivSlide is tried first, and img_slide_btn when the
        // current page has no ivSlide.
        host.tap(button != null ? button : shown(content(), R.id.img_slide_btn));
        host.run(500);
        host.tap(Host.text(home.findViewById(R.id.layout_main_menu_container), row));
        host.run(2000);
    }

    @Test
    public void drawerSwitchesPagesAndCategoryPagesListTheStandInsGroups() throws Exception {
        toHome();
        pick("电台分类");
        assertNotNull(Host.text(content(), "相声小品"));
        assertNotNull(Host.text(content(), "有声小说"));
        // Each page check pairs a title that must show with a title from another page that must
        // not, so it proves the content was replaced and not added to.
        assertNull(Host.text(content(), "流行音乐"));
        pick("场景歌单");
        assertNotNull(Host.text(content(), "流行音乐"));
        assertNull(Host.text(content(), "相声小品"));
        pick("我的设置");
        assertNotNull(shown(content(), R.id.about_us_layout));
        pick("精选分类");
        assertNotNull(Host.text(content(), "车载推荐"));
    }

    @Test
    public void radioCategoriesFallBackToTheShippedCopyWhenTheServerIsDown() throws Exception {
        toHome();
        Host.contentDown();
        pick("电台分类");
        assertNotNull(Host.text(content(), "相声小品"));
        assertNotNull(Host.text(content(), "传统相声"));
        // lannorix.api.url is JVM-wide and read by the later tests in this class, so it is pointed
        // back at Host.content's port after contentDown.
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + Host.content.getPort());
    }

    /**
     * Builds an unsaved track that belongs to album by copying its id, type and source; the title
     * comes from the id, so id 3 gives 第3回.
     */
    private static Track track(Album album, int id, int status) {
        Track t = new Track();
        t.setId(id);
        t.setAlbumId(album.getId());
        t.setType(album.getType());
        t.setSource(album.getSource());
        t.setTitle("第" + id + "回");
        t.setStatus(status);
        return t;
    }

    @Test
    public void menuCountersShowTheStoresWaitingAndDownloadingTracks() throws Exception {
        toHome();
        Album album = new Album(1001);
        album.setTitle("相声精选");
        CarDataManager.saveAlbum(album);
        CarDataManager.bulkInsertTracks(Arrays.asList(track(album, 1, 20), track(album, 2, 20), track(album, 3, 101), track(album, 4, 100)));
        // Download rows 5 and 6 get status 10 and row 7 gets 20. The prompt below expects 2, the
        // number of status-10 rows, and the sync row expects 2, the number of tracks saved with
        // status 20.
        for (int id = 5; id <= 7; id++) {
            ContentValues row = new ContentValues();
            row.put("_id", (long) id);
            row.put("real_title", "第" + id + "回");
            row.put("status", id == 7 ? 20 : 10);
            home.getContentResolver().insert(DownloadProvider.CONTENT_URI, row);
        }
        host.tap(shown(content(), R.id.ivSlide));
        host.run(1000);
        View menu = home.findViewById(R.id.layout_main_menu_container);
        assertNotNull(Host.text(menu.findViewById(R.id.layout_waiting_sync), "2"));
        assertNotNull(Host.text(menu.findViewById(R.id.layout_waiting_delete), "1"));
        assertEquals("2首节目正在下载", ((TextView) menu.findViewById(R.id.menu_download_prompt)).getText().toString());
    }

    @Test
    public void aTrackItsServerCannotServeIsFetchedOnceAndShownFailedWithItsReason() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port. Every path answers 404 with no body
        // (length -1) and bumps asked, so the last check sees how many fetches reached it.
        HttpServer gone = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        gone.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        gone.start();
        toHome();
        Album album = new Album(1002);
        album.setTitle("小品大全");
        CarDataManager.saveAlbum(album);
        Track t = track(album, 100201, 11);
        t.setTrackUrl32kbits("http://127.0.0.1:" + gone.getAddress().getPort() + "/100201.mp3");
        CarDataManager.saveTrack(t);
        host.tap(shown(content(), R.id.ivSlide));
        host.run(1000);
        host.tap(home.findViewById(R.id.menu_download_prompt));
        DownloadingActivity_ screen = host.reach(DownloadingActivity_.class);
        host.until(() -> Host.text(screen.findViewById(R.id.listView), "下载失败 ") != null, 10000);
        // The extra second after the failure shows gives any retry time to reach the server before
        // asked is read.
        host.run(1000);
        gone.stop(0);
        Cursor row = home.getContentResolver().query(DownloadProvider.CONTENT_URI, null, null, null, null);
        row.moveToFirst();
        // The failed track's row is expected first in the table, with status 13 and the server's
        // 404 as its reason.
        assertEquals(13, row.getInt(row.getColumnIndex("status")));
        assertEquals(404, row.getInt(row.getColumnIndex("reason")));
        row.close();
        assertEquals(1, asked.get());
    }
}
