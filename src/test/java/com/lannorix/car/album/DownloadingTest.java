/*
 * Robolectric tests of the downloads screen over the running DownloadService. A local HTTP server
 * holds the first download at half its size: the sent latch signals that the first 8000 bytes are
 * out, and the release latch lets the handler send the rest. The first test checks that progress,
 * size and speed show for the held file, pauses everything, deletes the waiting row by swiping it,
 * then starts all so the held file finishes and the screen closes. The second test confirms the
 * network-change prompt and checks that a paused download runs again. tearDown releases the latch
 * before stopping the server so that a blocked handler can return.
 */
package com.lannorix.car.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.DownloadNetWorkChangeActivity;
import com.lannorix.car.activity.DownloadingActivity_;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.providers.downloads.DownloadProvider;
import com.lannorix.lib.providers.downloads.DownloadService;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The downloads screen over the download service, one file held half way by a slow loopback server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingTest {

    private final Screens screens = new Screens();
    private final CountDownLatch release = new CountDownLatch(1);
    private final CountDownLatch sent = new CountDownLatch(1);
    private HttpServer slow;

    @Before
    public void setUp() throws Exception {
        screens.startContent();
        // the first request gets 8000 of 16000 bytes at once, then waits; later requests get all at once
        slow = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        slow.createContext("/", ex -> {
            // Every request that arrives before release is counted down takes the slow branch, not
            // only the very first one.
            boolean first = release.getCount() > 0;
            // Announcing 16000 bytes lets the client work out progress: 8000 of 16000 is the 50
            // shown later.
            ex.sendResponseHeaders(200, 16000);
            OutputStream out = ex.getResponseBody();
            try {
                if (first) {
                    out.write(new byte[8000]);
                    out.flush();
                    sent.countDown();
                    // After 20 s without release, the rest is sent anyway.
                    release.await(20, TimeUnit.SECONDS);
                    out.write(new byte[8000]);
                } else {
                    out.write(new byte[16000]);
                }
                out.close();
            } catch (Exception clientGone) {
                // A write to a client that has gone throws, and closing the exchange ends it.
                ex.close();
            }
        });
        slow.start();
    }

    @After
    public void tearDown() {
        // Releasing first lets a handler blocked in await finish before stop(0) closes the server.
        release.countDown();
        slow.stop(0);
        screens.stop();
    }

    /** current_bytes of the track's row in the download table, -1 without one. */
    private static long downloadedBytes(Track t) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DownloadProvider.CONTENT_URI, null,
                "real_title = ? ", new String[] { t.getTitle() }, null);
        // A download row is looked up by real_title equal to the track title. When there is none,
        // -1 is returned, which is how a deleted download is detected.
        long bytes = c.moveToFirst() ? c.getLong(c.getColumnIndex("current_bytes")) : -1;
        c.close();
        return bytes;
    }

    private static String sub(View row) {
        return ((TextView) row.findViewById(R.id.downloading_size)).getText().toString();
    }

    private static String speed(View row) {
        return ((TextView) row.findViewById(R.id.downloading_speed)).getText().toString();
    }

    /**
     * A leftward drag from x 400 to x 100 along y 20, in four events over 150 ms.
     */
    private static void swipeOpen(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20, 0));
    }

    @Test
    public void listsProgressPausesAndStartsAllDeletesASwipedRowAndClosesWhenDone() throws Exception {
        Album album = Screens.album(1900, "长篇评书", 0);
        final Track held = Screens.track(album, 190001, "第190001回", "http://127.0.0.1:" + slow.getAddress().getPort() + "/a.mp3", 11);
        // Waits until the server has sent the first 8000 bytes and is blocked.
        screens.await(() -> sent.getCount() == 0);
        Thread.sleep(1000);
        // the next track's write makes the service note every task's progress
        final Track waiting = Screens.track(album, 190002, "第190002回", screens.audio(190002), 11);
        // The service has recorded the half that arrived.
        screens.await(() -> downloadedBytes(held) == 8000);

        // the screen binds the running service
        DownloadService service = screens.download;
        // Robolectric then answers bindService for DownloadService with this binder, so the screen
        // talks to the instance already running.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), DownloadService.class)));
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadingActivity_.intentBuilder(menu).start();
        final DownloadingActivity_ screen = Screens.follow(menu, DownloadingActivity_.class);
        screens.run(3);
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        TextView all = (TextView) screen.findViewById(R.id.tvDownloadAll);
        assertEquals(2, list.getChildCount());
        View running = list.getChildAt(0);
        ProgressBar bar = (ProgressBar) running.findViewById(R.id.downloading_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // 8000 / 16000 bytes = 50 %.
        assertEquals(50, bar.getProgress());
        // The pattern accepts both "8 kB/16 kB" and forms with trailing zeros such as "8.0
        // kB/16.00 kB".
        assertTrue(sub(running), sub(running).matches("8(\\.0+)? kB/16(\\.0+)? kB"));
        // A first digit of 1–9 requires a speed above zero.
        assertTrue(speed(running), speed(running).matches("[1-9][0-9.]* [kM]B/s"));
        assertEquals("等待下载", sub(list.getChildAt(1)));
        assertEquals("全部暂停", all.getText().toString());

        // pause all: both tracks paused (12) and shown so, the button offers start-all
        all.performClick();
        // 12 is the paused status for both the running and the waiting track.
        screens.await(() -> Screens.status(held) == 12 && Screens.status(waiting) == 12);
        screens.await(() -> "已暂停".equals(sub(list.getChildAt(0))) && "已暂停".equals(sub(list.getChildAt(1))));
        assertTrue(DownloadService.isPaused(service));
        assertEquals("全部开始", all.getText().toString());
        // With both tracks paused, the held request may end. Any later request gets all 16000
        // bytes at once.
        release.countDown();

        // swipe the waiting row open and tap its action: it goes from the list and the store
        View second = list.getChildAt(1);
        swipeOpen(second);
        screens.run(15);
        // The swipe reveals the holder action, and tapping it removes the download.
        second.findViewById(R.id.holder).performClick();
        screens.await(() -> list.getAdapter().getCount() == 1);
        // The deleted track no longer has a download row.
        assertEquals(-1, downloadedBytes(waiting));

        // start all: the held file finishes and the screen closes with nothing left
        Thread.sleep(900);
        all.performClick();
        screens.await(() -> screen.isFinishing());
        // The held track is the album's first, and it reaches 20.
        assertEquals(20, CarDataManager.getAlbumTracks(1900, 0, 0).get(0).getStatus());
    }

    @Test
    public void networkChangePromptConfirmStartsThePausedDownloadsAgain() throws Exception {
        Album album = Screens.album(1900, "长篇评书", 0);
        // A track stored as paused (12) with an ordinary audio url.
        Track paused = Screens.track(album, 190003, "第190003回", screens.audio(190003), 12);
        screens.run(5);

        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the prompt activity from the given activity.
        DownloadService.showNetworkChangeActivity(current);
        DownloadNetWorkChangeActivity prompt = Screens.follow(current, DownloadNetWorkChangeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt alone changes nothing; the track stays paused until 确定 is pressed.
        assertEquals(12, Screens.status(paused));
        Screens.find(dialog.getWindow().getDecorView(), null, "确定").performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(false, BaseApplication.instance.initialized);
        // Confirming makes the paused download run until the track reaches 20.
        screens.await(() -> Screens.status(paused) == 20);
    }
}
