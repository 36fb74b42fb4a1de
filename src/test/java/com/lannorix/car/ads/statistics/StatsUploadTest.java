/*
 * Robolectric tests showing that statistics recorded through ActivityStatsTracker reach a local
 * content server when SplashActivity_ starts. The server's address reaches the app through the
 * system property lannorix.api.url. The first test records two pages and an event, then finds each
 * in the server's upload log by its type prefix. The second test points the property at a port
 * nobody listens on, checks that the failed event is kept as a file in UploadService.PENDING_DIR,
 * then starts a server and the app again and checks that the file is sent once and removed.
 */
package com.lannorix.car.ads.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.SplashActivity_;
import com.lannorix.stats.ActivityStatsTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import contentserver.ContentServer;

/**
 * Statistics recorded through ActivityStatsTracker go to the content stand-in when the app starts
 * (SplashActivity.onResume); an upload that fails is kept and sent at a later start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StatsUploadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Clearing the property keeps the next test from reaching this test's server or port.
        System.clearProperty("lannorix.api.url");
    }

    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = ContentServer.start(0, "stubs/contentserver/catalogue.json");
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + server.getPort());
    }

    /** Starts the app's launcher screen and waits until its uploads have run. */
    private void startApp() throws Exception {
        Robolectric.buildActivity(SplashActivity_.class).setup();
        // Waiting on an empty task covers the uploads the splash screen queued only if
        // UploadService.executor runs its tasks one at a time and in order.
        UploadService.executor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }

    private String upload(String type) {
        // Iterating over a copy keeps the loop from seeing changes to server.uploads. The first
        // entry starting with, for example, "event: " is returned. With no match, "" makes the
        // contains checks fail instead of throwing.
        for (String upload : new ArrayList<String>(server.uploads)) {
            if (upload.startsWith(type + ": ")) {
                return upload;
            }
        }
        return "";
    }

    @Test
    public void recordedStatsAreUploadedAtTheNextStart() throws Exception {
        startServer();
        // Each start/end pair writes one page record. The assertions expect PlayerActivity under
        // "play" uploads and SettingFragment under "start" uploads.
        ActivityStatsTracker.onPageStart(app, "com.lannorix.car.activity.PlayerActivity");
        ActivityStatsTracker.onPageEnd(app, "com.lannorix.car.activity.PlayerActivity");
        ActivityStatsTracker.onPageStart(app, "SettingFragment");
        ActivityStatsTracker.onPageEnd(app, "SettingFragment");
        // Null args is written as an empty args array.
        ActivityStatsTracker.trackEvent(app, "Setting page", "cleancache", null);

        startApp();

        assertTrue(upload("play").contains("PlayerActivity"));
        assertTrue(upload("start").contains("SettingFragment"));
        assertTrue(upload("event").contains("cleancache"));
        assertTrue(upload("event").contains("Setting page"));
    }

    @Test
    public void failedUploadIsKeptAndSentLater() throws Exception {
        // Binding a port and closing it at once leaves an address where connections are refused,
        // so the upload fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        ActivityStatsTracker.trackEvent(app, "CarRadio page", "wifiImport", null);

        startApp();

        File pending = new File(app.getFilesDir(), UploadService.PENDING_DIR);
        String[] kept = pending.list();
        // Exactly one kept file is expected, and its name ends in "_event.json".
        assertEquals(1, kept.length);
        assertTrue(kept[0].endsWith("_event.json"));

        startServer();
        startApp();

        assertTrue(upload("event").contains("wifiImport"));
        // One upload in all: the kept event. This test records no pages.
        assertEquals(1, server.uploads.size());
        // Once sent, the kept file is gone from the pending directory.
        assertEquals(0, pending.list().length);
    }
}
