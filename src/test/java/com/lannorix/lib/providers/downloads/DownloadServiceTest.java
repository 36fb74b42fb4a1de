/*
 * Runs the app's download services under Robolectric against the content server from
 * ContentServerRule, with external storage mounted and WiFi active. Tests seed albums and tracks
 * through CarDataManager and start services through ServiceControllers kept in services, so
 * tearDown destroys them. await idles the main looper between checks of track status, download
 * rows, files or callbacks. Pausing is driven by an intent, the binder and a switch to mobile
 * data. Firmware and app updates use the other DownloadService class, whose startDownload records
 * a start request that the test then delivers.
 */
package com.lannorix.lib.providers.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.receiver.NetWorkReceiver;
import com.lannorix.car.util.FileUtils;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.ContentServerRule;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.App;
import com.lannorix.lib.api2.model.HardwareRom;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.parser.ApiTypeParam;
import com.lannorix.lib.api2.util.Md5Utils;
import com.lannorix.lib.providers.downloads.voice.DownloadVoiceServcie;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Track, album-voice, firmware and app downloads as the app starts its download services, against
 * the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloadServiceTest {

    @Rule
    public ContentServerRule content = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller is added here as soon as it is built, so a test that fails midway still has
     * its service destroyed.
     */
    private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
    private String base;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Track URLs are built on this address, so the services download from the rule's server.
        base = "http://127.0.0.1:" + content.server.getPort();
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        for (ServiceController<?> s : services) {
            s.destroy();
        }
    }

    /**
     * Builds the service with the intent, creates it, and sends one start command with flags 0 and
     * start id 1; the controller is returned for later commands.
     */
    private <T extends android.app.Service> ServiceController<T> start(Class<T> type, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(type, intent);
        services.add(controller);
        return controller.create().startCommand(0, 1);
    }

    /**
     * Saves an audio album from source LANNORIX titled 评书 plus the id; title and id show up in
     * file paths, for example 评书 701_701 for id 701.
     */
    private Album album(int id) {
        Album album = new Album(id);
        album.setType(TrackType.AUDIO.getIntValue());
        album.setSource(TrackSource.LANNORIX.getIntValue());
        album.setTitle("评书 " + id);
        assertTrue(CarDataManager.saveAlbum(album));
        return album;
    }

    /**
     * Saves a track in album with the given 32 kbit URL and status; type and source come from the
     * album because status() looks the track up by all four keys.
     */
    private Track track(Album album, int id, String url, int status) {
        Track track = new Track();
        track.setId(id);
        track.setAlbumId(album.getId());
        track.setAlbumTitle(album.getTitle());
        track.setType(album.getType());
        track.setSource(album.getSource());
        track.setTitle("第" + id + "回");
        track.setTrackUrl32kbits(url);
        track.setStatus(status);
        assertTrue(CarDataManager.saveTrack(track));
        return track;
    }

    /**
     * Reads the current status from the store by id, album id, type and source, not from the Track
     * object.
     */
    private int status(Track t) {
        return CarDataManager.getTrackByIds(t.getId(), t.getAlbumId(), t.getType(), t.getSource()).getStatus();
    }

    /** Rows of the download table: _id -> {status, reason, total_bytes, current_bytes}. */
    private Map<Long, long[]> downloadRows() {
        Map<Long, long[]> rows = new HashMap<Long, long[]>();
        Cursor c = app.getContentResolver().query(DownloadProvider.CONTENT_URI, null, null, null, null);
        while (c.moveToNext()) {
            rows.put(c.getLong(c.getColumnIndex("_id")), new long[] { c.getInt(c.getColumnIndex("status")),
                    c.getInt(c.getColumnIndex("reason")), c.getLong(c.getColumnIndex("total_bytes")),
                    c.getLong(c.getColumnIndex("current_bytes")) });
        }
        c.close();
        return rows;
    }

    /**
     * Checks done before each round and returns as soon as it holds. Otherwise it idles the main
     * looper and sleeps 10 ms so posted work and worker threads can move on, failing with timed
     * out after 15 s.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Makes type the active, connected network and sets the WiFi entry to match: connected for
     * TYPE_WIFI, disconnected otherwise, so TYPE_MOBILE leaves mobile active and WiFi down.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(type == ConnectivityManager.TYPE_WIFI
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, type == ConnectivityManager.TYPE_WIFI
                ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    /** The last start request for the service class (the app's startService calls are recorded). */
    private Intent startedService(Class<?> type) {
        Intent found = null;
        // Drains the whole recorded start queue and keeps the last intent whose component is type;
        // other intents are consumed too, and null comes back when none matches.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    private static byte[] read(File f) throws Exception {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }

    @Test
    public void waitingTracksAreDownloadedOneAfterTheOtherToTheirFilePaths() throws Exception {
        Album album = album(701);
        final Track first = track(album, 1, base + "/audio/1.mp3", 11);
        final Track second = track(album, 2, base + "/audio/2.mp3", 11);
        // The observer runs on every change under TRACK_URI and records the most tracks seen at
        // status 10 at once; a final value of 1 shows the two were never at that status together.
        final AtomicInteger mostAtOnce = new AtomicInteger();
        app.getContentResolver().registerContentObserver(CarDataProvider.TRACK_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor c = app.getContentResolver().query(CarDataProvider.TRACK_URI, null, "status = 10", null, null);
                mostAtOnce.set(Math.max(mostAtOnce.get(), c.getCount()));
                c.close();
            }
        });

        // CarDataProvider starts the service on every write; here it is created as Android would
        start(DownloadService.class, new Intent(app, DownloadService.class));
        // Both tracks are saved at 11 and must both reach 20.
        await(() -> status(first) == 20 && status(second) == 20);

        assertEquals(1, mostAtOnce.get());
        byte[] wav = read(new File(FileUtils.getTrackFilePath(first)));
        // The downloaded file is checked by its first four bytes, RIFF, not by its .mp3 name.
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertTrue(new File(FileUtils.getTrackFilePath(second)).isFile());
        // The path is built from album title and id, then track title and id, so track 1 of album
        // 701 lands in 评书 701_701/第1回_1.mp3.
        assertTrue(FileUtils.getTrackFilePath(first).contains("评书 701_701/第1回_1.mp3"));
        Map<Long, long[]> rows = downloadRows();
        assertEquals(2, rows.size());
        // Every row must report the first file's length as both total and current bytes, so both
        // served files are expected to be that size.
        for (long[] row : rows.values()) {
            assertEquals(20, row[0]);
            assertEquals(wav.length, row[2]);
            assertEquals(wav.length, row[3]);
        }
    }

    @Test
    public void pauseAllThenResumeAllTellsListenersAndAMissingFileFails() throws Exception {
        Album album = album(702);
        final Track good = track(album, 3, base + "/audio/3.mp3", 11);
        final Track missing = track(album, 4, base + "/gone/4.mp3", 11);
        final List<Boolean> told = new CopyOnWriteArrayList<Boolean>();

        // Built without create so the service object exists and a listener can be added before
        // onCreate runs.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class);
        services.add(controller);
        final DownloadService service = controller.get();
        // Each listener call records whether the service is paused at that moment.
        DownloadService.getListeners(service).add(() -> told.add(DownloadService.isPaused(service)));
        Intent pause = new Intent(app, DownloadService.class).setAction("action_pause_all")
                .putExtra("extra_is_pause_all", true);
        // the service's own lock keeps its first update scan waiting until the pause is in
        synchronized (service) {
            controller.create().withIntent(pause).startCommand(0, 1);
        }
        // The pause lands before any download: both tracks are already at 12.
        assertTrue(DownloadService.isPaused(service));
        assertEquals(Arrays.asList(true), told);
        assertEquals(12, status(good));
        assertEquals(12, status(missing));
        // Waits 300 ms so that a download started anyway would have had time to leave a file.
        Thread.sleep(300);
        assertFalse(new File(FileUtils.getTrackFilePath(good)).exists());

        DownloadBinder binder = (DownloadBinder) service.onBind(new Intent(app, DownloadService.class));
        binder.resumeAll(null);
        // resumeAll tells the listener before returning, as this immediate check shows; the tracks
        // then run, the good one to 20 and the one under /gone/ to 13.
        assertEquals(Arrays.asList(true, false), told);
        await(() -> status(good) == 20 && status(missing) == 13);

        assertTrue(new File(FileUtils.getTrackFilePath(good)).isFile());
        assertFalse(new File(FileUtils.getTrackFilePath(missing)).exists());
        Map<Long, long[]> rows = downloadRows();
        // The failed row is found by status 13; if no row has it, failed stays null and the last
        // line throws.
        long[] failed = null;
        for (long[] row : rows.values()) {
            if (row[0] == 13) {
                failed = row;
            }
        }
        assertEquals(404, failed[1]);
    }

    @Test
    public void mobileDataPausesDownloadsAndWifiResumesThem() throws Exception {
        Album album = album(703);
        final Track t = track(album, 5, base + "/audio/5.mp3", 11);
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class);
        services.add(controller);
        DownloadService service = controller.get();
        // The service lock is held while the network turns to mobile and the connectivity
        // broadcast is delivered by idling the main looper.
        synchronized (service) {
            controller.create();
            setNetwork(ConnectivityManager.TYPE_MOBILE);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DownloadService.isPaused(service));
        assertEquals(12, status(t));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Cleared so the loop below sees only the start requests NetWorkReceiver makes.
        shadowOf(app).clearStartedServices();
        new NetWorkReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent resume = null;
        // Keeps the last pause-all request the receiver made. The check reads the extra with a
        // default of true, so a missing extra fails and only an explicit false, meaning resume,
        // passes.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if ("action_pause_all".equals(i.getAction())) {
                resume = i;
            }
        }
        assertFalse(resume.getBooleanExtra("extra_is_pause_all", true));
        // The receiver's intent is delivered by hand as the service's second start command.
        controller.withIntent(resume).startCommand(0, 2);
        await(() -> status(t) == 20);
        assertFalse(DownloadService.isPaused(service));
    }

    /** The album as the album screen gets it from the stand-in, through the app's API client and parser. */
    private Album fetched(long id) throws Exception {
        ContentServerRule.Recorder recorder = new ContentServerRule.Recorder();
        // Asks for page 1 with up to 100 tracks; the album is the parsed response's data.
        ApiProvider.getInstance().getAlbumTracks(app, id, 1, 100, recorder);
        Album album = (Album) ContentServerRule.await(recorder).response.data;
        // Type AUDIO and source LANNORIX are set before the album is stored with status 0 through
        // updateAlbumStatus.
        album.setType(TrackType.AUDIO.getIntValue());
        album.setSource(TrackSource.LANNORIX.getIntValue());
        // stored as the album screen stores an album it downloads
        assertTrue(BaseApplication.instance.dataProvider.updateAlbumStatus(album, 0));
        return album;
    }

    @Test
    public void albumVoiceIntrosAreDownloadedToTheAlbumVoicePath() throws Exception {
        // Both albums are stored before the voice service starts, so the one start of the service
        // finds both rows.
        final Album album = fetched(1003);
        final Album silent = fetched(1002);

        start(DownloadVoiceServcie.class, new Intent(app, DownloadVoiceServcie.class));
        await(() -> BaseApplication.instance.dataProvider.store.getVoiceStatus(album) == 20);

        byte[] voice = read(new File(FileUtils.getAlbumVoicePath(album)));
        assertEquals("RIFF", new String(voice, 0, 4, "US-ASCII"));
        // The voice file sits in a folder named from the album's title and id, as album_voice_
        // plus the id.
        assertTrue(FileUtils.getAlbumVoicePath(album).endsWith("评书三国_1003/album_voice_1003.mp3"));
        // an album without a voice gets no address: its row (handled after the first) fails as it always has, with no file
        await(() -> BaseApplication.instance.dataProvider.store.getVoiceStatus(silent) == 13);
        assertFalse(new File(FileUtils.getAlbumVoicePath(silent)).exists());
    }

    @Test
    public void boxFirmwareDownloadReportsProgressAndLandsAtTheUpdatePath() throws Exception {
        // Device type 1 is stored first; the downloaded firmware version is read back for type 1
        // at the end.
        AppConfig.getInstance().putString2("hardWareDeviceType", "1");
        ApiConfig api = ApiProvider.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        // The firmware description comes from /hardwareVersion with type 1, parsed by
        // ApiTypeParam(1) into a HardwareRom.
        ApiRequest request = new ApiRequest(app, api.client).prepare(api.buildUrl("/hardwareVersion"), params);
        request.parser = new ApiTypeParam(1);
        ContentServerRule.Recorder recorder = new ContentServerRule.Recorder();
        request.execute(recorder);
        HardwareRom rom = (HardwareRom) ContentServerRule.await(recorder).response.data;

        final List<int[]> progress = new CopyOnWriteArrayList<int[]>();
        final List<String> failed = new CopyOnWriteArrayList<String>();
        // This DownloadService is a different class from the track service in this package, hence
        // the full names; startDownload records a start request, which startedService finds and
        // start delivers.
        com.lannorix.car.service.DownloadService.startDownload(rom, new com.lannorix.car.service.DownloadService.CallBack() {
            @Override
            public void showProgress(int p, int total) {
                progress.add(new int[] { p, total });
            }

            @Override
            public void downLoadFailed() {
                failed.add("failed");
            }
        });
        start(com.lannorix.car.service.DownloadService.class,
                startedService(com.lannorix.car.service.DownloadService.class));
        // Done when the last progress report has its position equal to its total.
        await(() -> !progress.isEmpty() && progress.get(progress.size() - 1)[0] == progress.get(progress.size() - 1)[1]);

        File file = new File(BaseApplication.getDyqUpdatePath());
        int[] last = progress.get(progress.size() - 1);
        // The final total must equal the file's length and be above zero. The MD5 must match the
        // firmware description, and version 2.0.3 must be recorded for type 1.
        assertEquals(file.length(), last[1]);
        assertTrue(last[1] > 0);
        assertTrue(failed.isEmpty());
        assertTrue(Md5Utils.checkMd5(file, rom.getMd5()));
        assertEquals("2.0.3", AppConfig.getInstance().getDownloadedRomVersion(1));
    }

    @Test
    public void appUpdatePackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        App update = new App();
        update.setInstallAddress(base + "/download/app-2.1.0.apk");
        update.setAppType(1);
        // The title sets the file name: app2.1.0 is saved as App/app2.1.0.apk under carRadioDir.
        update.setTitle("app2.1.0");
        com.lannorix.car.service.DownloadService.startDownload(app, update);
        start(com.lannorix.car.service.DownloadService.class,
                startedService(com.lannorix.car.service.DownloadService.class));

        final File apk = new File(BaseApplication.carRadioDir + "/App/app2.1.0.apk");
        Intent[] install = new Intent[1];
        // Waits until the service starts an activity; that request must be ACTION_VIEW with the
        // package-archive type and the saved file's path.
        await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        // 4096 is the byte count the test expects for the served package.
        assertEquals(4096, apk.length());
    }
}
