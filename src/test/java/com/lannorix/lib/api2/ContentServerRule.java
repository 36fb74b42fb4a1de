package com.lannorix.lib.api2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * Starts the content server stand-in on a free loopback port and points the app at it
 * (system property lannorix.api.url); records what reaches an ApiCallback.
 */
public class ContentServerRule extends ExternalResource {

    public ContentServer server;

    @Override
    protected void before() throws Throwable {
        server = ContentServer.start(0, "stubs/contentserver/catalogue.json");
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + server.getPort());
    }

    @Override
    protected void after() {
        try {
            server.stop();
        } catch (IllegalStateException stoppedByTheTest) {
        }
        System.clearProperty("lannorix.api.url");
    }

    /** Runs the main looper until the callback has finished (or 10 s passed). */
    public static <T extends Recorder> T await(T recorder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.finished && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return recorder;
    }

    /** Keeps the order of the calls and the last response. */
    public static class Recorder extends ApiCallback {
        public final List<String> calls = new ArrayList<String>();
        public ApiResponse response;
        public ApiResponse cached;
        volatile boolean finished;

        @Override
        public void onSuccess(ApiResponse r) { calls.add("success"); response = r; }
        @Override
        public void onFailure(ApiResponse r) { calls.add("failure"); response = r; }
        @Override
        public void onCacheLoaded(ApiResponse r) { calls.add("cacheLoaded"); cached = r; }
        @Override
        public void onFinish(ApiResponse r) { calls.add("finish"); finished = true; }
    }
}
