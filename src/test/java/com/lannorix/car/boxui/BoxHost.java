package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.CarRadioActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.service.DownloadService;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.SyncService;
import com.lannorix.car.start.ShadowP2p;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.DeviceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.Callable;

import carbox.CarBox;
import contentserver.ContentServer;

/**
 * Host part of the box screen tests: the box and content stand-ins on loopback with the app's
 * settings pointed at them, the box link service created and handed to the app's bindService calls
 * (as Android creates and binds it), activities the app starts created, the looper run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowP2p.class)
public abstract class BoxHost {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    CarBox box;
    File disk;
    ContentServer content;
    ServiceController<HardWareService> hardware;
    ServiceController<SyncService> sync;
    HardWareBinder binder;
    String catalogue = "stubs/contentserver/catalogue.json";

    /** Starts the stand-ins; settings (key, value, ...) are what the box kept from earlier use. */
    void start(int type, String... settings) throws Exception {
        // a fresh process: AppConfig would keep the first test application's preferences
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        disk = tmp.newFolder("disk");
        Properties kept = new Properties();
        for (int i = 0; i < settings.length; i += 2) kept.setProperty(settings[i], settings[i + 1]);
        FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "disk.settings"));
        kept.store(out, null);
        out.close();
        content = ContentServer.start(0, catalogue);
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + content.getPort());
        AppConfig.getInstance().putString2("conf_has_agreed_protocol", "true");
        box = CarBox.start(type, 0, 0, disk);
        System.setProperty("box.host", "127.0.0.1");
        System.setProperty("box.port", String.valueOf(box.commandPort()));
        System.setProperty("box.http.port", String.valueOf(box.httpPort()));
        hardware = Robolectric.buildService(HardWareService.class).create();
        binder = (HardWareBinder) hardware.get().onBind(new Intent());
        hand(HardWareService.class, binder);
        sync = Robolectric.buildService(SyncService.class).create();
        hand(SyncService.class, sync.get().onBind(new Intent()));
        until(() -> HardWareService.isConnected(binder.service));
    }

    /** A phone bound to this box earlier: both sides keep the keys. */
    void startBound(int type, String... settings) throws Exception {
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        String phone = DeviceUtils.getDeviceId(BaseApplication.instance);
        String[] all = java.util.Arrays.copyOf(settings, settings.length + 2);
        all[settings.length] = "mobilekey";
        all[settings.length + 1] = phone;
        HardWareHelper.saveHardWareInfo(type, CarBox.DEVICE_KEY, phone);
        start(type, all);
    }

    /** Robolectric hands this binder to the app's bindService calls for the service. */
    private static void hand(Class<?> service, IBinder b) {
        Intent intent = new Intent(BaseApplication.instance, service);
        shadowOf(BaseApplication.instance).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), b);
    }

    @After
    public void stop() {
        if (sync != null) sync.destroy();
        if (hardware != null) hardware.destroy();
        if (box != null) box.stop();
        if (content != null) content.stop();
        // later test classes that keep AppConfig's instance see these preferences
        for (String key : new String[]{"hardWareDeviceKey", "hardWareMobileKey", "hardWareDeviceType", "hardWareCycleMode",
                "channel", "hardWareTtsMode", "conf_auto_synchronize", "conf_vcar_free_storage", "conf_vcar_total_storage", "wifiImportGuidePlayed"}) {
            AppConfig.getInstance().putString2(key, "");
        }
        for (String key : new String[]{"lannorix.api.url", "box.host", "box.port", "box.http.port"}) System.clearProperty(key);
    }

    /** Runs the main looper (20 ms steps of app time, real time for the network) until the condition holds, at most 60 s. */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            step();
        }
    }

    /** Runs the main looper for ms of real time. */
    static void run(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) step();
    }

    private static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(5);
    }

    /** The activity the given one started, created and shown; a bound service's connection arrives after its first frame. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home as the terms page opens it. */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(BaseApplication.instance, MainActivity.class)).setup().visible().get();
    }

    /** Home's menu: its last row opens the settings. */
    static void openSettings(Activity main) {
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        shadowOf(menu).performItemClick(menu.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view and returns the screen it opens. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(from, type);
    }

    /** Taps home's floating car radio bar. */
    static CarRadioActivity openRadio(MainActivity main) throws Exception {
        ((View) withText(main.getWindow().getDecorView(), "车载电台").getParent()).performClick();
        CarRadioActivity radio = next(main, CarRadioActivity.class);
        run(500);
        return radio;
    }

    /** The grid cell showing this album title, or -1. */
    static int cellOf(CarRadioActivity radio, String title) {
        GridView grid = (GridView) radio.findViewById(R.id.album_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (withText(grid.getAdapter().getView(i, null, grid), title) != null) return i;
        }
        return -1;
    }

    static Callable<Boolean> shown(Activity a, int id) {
        return () -> a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    Callable<Boolean> boxHas(String key, String value) {
        return () -> value.equals(box.setting(key));
    }

    /** The showing dialog that shows this text, or null. */
    static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    /** Waits for a dialog showing this text and taps its button of the other, which closes it. */
    static void answer(final String text, String button) throws Exception {
        until(() -> dialog(text) != null);
        Dialog d = dialog(text);
        tap(d.getWindow().getDecorView(), button);
        assertFalse("still shown: " + text, d.isShowing());
    }

    /** Taps the view showing this text. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A downloaded album (its tracks at status 20, their files on the phone), as the downloads leave it. */
    static Album downloaded(int id, String title, int tracks, int bytes) throws Exception {
        Album album = new Album();
        album.setId(id);
        album.setTitle(title);
        album.setCount(tracks);
        album.setType(Constants.TrackType.AUDIO.getIntValue());
        album.setSource(Constants.TrackSource.LANNORIX.getIntValue());
        BaseApplication.instance.dataProvider.insertAlbum(album);
        for (int i = 1; i <= tracks; i++) {
            Track t = new Track();
            t.setId(id * 100 + i);
            t.setTitle(title + " 第" + i + "集");
            t.setAlbumId(id);
            t.setAlbumTitle(title);
            t.setType(album.getType());
            t.setSource(album.getSource());
            t.setExtension("mp3");
            t.setStatus(20);
            t.setDataOrder(i);
            File f = new File(FileUtils.getTrackFilePath(t));
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[bytes]);
            out.close();
            BaseApplication.instance.dataProvider.insertTrack(album, t, 0);
        }
        return album;
    }

    /** Syncs as home's sync prompt does and waits until the given number of tracks are on the box. */
    static void syncAll(final int onBox) throws Exception {
        BaseApplication.instance.manager.startSync();
        until(onBox(onBox));
    }

    static Callable<Boolean> onBox(int tracks) {
        return () -> !BaseApplication.instance.manager.syncing && BaseApplication.instance.dataProvider.countByType(100) == tracks;
    }

    /** Creates and starts the app's own download service where the app asked for it (startService). */
    static void runStartedDownloadService() {
        Intent intent;
        while ((intent = shadowOf(BaseApplication.instance).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
            }
        }
    }
}
