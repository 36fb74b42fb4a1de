/*
 * Drives the settings screen, opened from MainActivity's drawer, and the screens it leads to under
 * Robolectric, against a local ContentServer built from a JSON catalogue and reached through the
 * lannorix.api.url property. setUp also points the box host and ports at a loopback port that was
 * opened and then closed. tearDown stops the server, clears those properties and blanks the
 * AppConfig keys the tests write. The helpers open settings, click a row and build the activity it
 * starts, find dialog views by their text, and idle the main looper until a condition holds. The
 * tests cover storage and version display, the about and FAQ rows with their uploaded events,
 * feedback, the update check and its download, cache cleaning and the album auto-update switch.
 */
package com.lannorix.car.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.AboutUsActivity_;
import com.lannorix.car.activity.FaqActivity_;
import com.lannorix.car.activity.FeedbackActivity_;
import com.lannorix.car.activity.LoginActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.SplashActivity_;
import com.lannorix.car.activity.SubscribeActivity;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.service.AlbumAutoUpdateAlarmService;
import com.lannorix.car.service.DownloadService;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.widget.UpdateDialog;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import contentserver.ContentServer;

/**
 * Settings (reached from home through the drawer menu) and the screens it opens: about, FAQ,
 * feedback, the update check, the cache clean and the album auto-update switch, against the
 * content stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, which getPort reports.
        server = ContentServer.start(0, "stubs/contentserver/catalogue.json");
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + server.getPort());
        // A phone bound to a box earlier; the box is out of reach (a closed loopback port).
        AppConfig.getInstance().putString2("hardWareDeviceKey", "box-key");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Binding and then closing leaves a port number with nothing listening, so box connections
        // are refused at once.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("box.host", "127.0.0.1");
        System.setProperty("box.port", String.valueOf(closed.getLocalPort()));
        System.setProperty("box.http.port", String.valueOf(closed.getLocalPort()));
        closed.close();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("lannorix.api.url");
        System.clearProperty("box.host");
        System.clearProperty("box.port");
        System.clearProperty("box.http.port");
        // AppConfig keeps the first test application's preferences for the whole run
        for (String key : new String[]{"hardWareDeviceKey", "user_key", "conf_vcar_free_storage", "albumAutoUpdate", "not_new_version"}) {
            AppConfig.getInstance().putString2(key, "");
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The looper is idled once before the first check so work already posted counts. The wait
        // returns quietly after 10 s, which is why callers assert the condition again afterwards.
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts home as the terms page does and picks the menu's last row, the settings. */
    private void openSettings() throws Exception {
        // setup runs create, start and resume, and the idle lets home's posted work finish before
        // the menu is used.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) main.findViewById(R.id.menu_list);
        // This depends on settings being the last row of the drawer menu.
        shadowOf(menu).performItemClick(menu.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T click(Activity from, int id, Class<T> opens) {
        // Clicks the view, idles the looper, then asserts the next started activity targets the
        // expected class and builds that activity from the same intent.
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(opens, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The button or text in the dialog's views that shows this text. */
    private static View viewWithText(View view, String text) {
        // Searches depth first for an exact text match and returns the first one. Buttons are
        // TextViews, so dialog buttons are found too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as no dialog.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void settingsShowsSpaceAndVersionAboutAndFaqWork() throws Exception {
        // 1000 blocks with 300 free and 300 available; at the shadow's 4096-byte blocks that gives
        // 300 × 4096 bytes for the phone.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 300, 300);
        // 1048576 bytes is 1024 × 1024, shown as 1.00MB.
        AppConfig.getInstance().putString2("conf_vcar_free_storage", "1048576");
        openSettings();
        assertEquals("1.00MB", text(main, R.id.vcar_storage_textview));
        assertEquals(FileUtils.formatFileSize(300L * 4096), text(main, R.id.mobile_storage_textview));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                text(main, R.id.current_version_textview));

        // not logged in: the login row shows the login note, whose login button opens the login screen
        main.findViewById(R.id.user_login_note_layout).performClick();
        shownDialog().findViewById(R.id.login_duotinfm_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // logged in, the same row opens the subscriptions
        AppConfig.getInstance().putString2("user_key", "u-1");
        main.findViewById(R.id.user_login_note_layout).performClick();
        assertEquals(SubscribeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AboutUsActivity_ about = click(main, R.id.about_us_layout, AboutUsActivity_.class);
        about.findViewById(R.id.service_mail_layout).performClick();
        String mail = text(about, R.id.tvMailBox);
        assertTrue(mail.contains("@"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Tapping the mail row copies the shown address to the clipboard as the first clip item.
        assertEquals(mail, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.about_us_mail_address_copied), ShadowToast.getTextOfLatestToast());
        // Rows and URL strings are paired by index.
        int[] rows = {R.id.website_layout, R.id.bbs_layout};
        int[] urls = {R.string.about_us_web_site_url, R.string.about_us_web_bbs_url};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(app.getString(urls[i]), view.getDataString());
        }

        FaqActivity_ faq = click(main, R.id.feed_back_layout, FaqActivity_.class);
        ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.expandableListView);
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        // a tap on each question, last first, so the rows above keep their places
        for (int group = 4; group >= 0; group--) {
            // Position and id are both the group index.
            list.performItemClick(list.getChildAt(group), group, group);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] answers = {R.string.faq_content1, R.string.faq_content2, R.string.faq_content3,
                R.string.faq_content4, R.string.faq_content5};
        for (int group = 0; group < 5; group++) {
            assertTrue(list.isGroupExpanded(group));
            // A null convertView makes the adapter build a fresh answer view.
            View answer = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
            assertEquals(app.getString(answers[group]), ((TextView) answer).getText().toString());
        }

        // the rows tapped are uploaded to the stand-in at the next start
        Robolectric.buildActivity(SplashActivity_.class).setup();
        idleUntil(() -> server.uploads.toString().contains("A&Q"));
        String uploads = server.uploads.toString();
        // The uploads text is the failure message, so a miss shows what was sent.
        assertTrue(uploads, uploads.contains("\"Setting page\",\"action\":\"Aboutus\"") && uploads.contains("A&Q"));
    }

    @Test
    public void feedbackReachesTheConversationAndEmptyTextIsRefused() throws Exception {
        openSettings();
        FaqActivity_ faq = click(main, R.id.feed_back_layout, FaqActivity_.class);
        FeedbackActivity_ feedback = click(faq, R.id.btnFeedBack, FeedbackActivity_.class);

        // An empty feedback is refused with a toast and the screen stays open.
        feedback.findViewById(R.id.btnFeedBack).performClick();
        assertEquals("先写内容再点发送哦^_^", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((TextView) feedback.findViewById(R.id.etFeedBack)).setText("希望能按专辑排序");
        feedback.findViewById(R.id.btnFeedBack).performClick();
        Field replies = com.umeng.fb.model.a.class.getDeclaredField("replies");
        // The sent text is checked in the private replies field, read reflectively from the object
        // that chained call returns.
        replies.setAccessible(true);
        List<?> conversation = (List<?>) replies.get(new com.umeng.fb.m(app).a());
        assertTrue(conversation.contains("希望能按专辑排序"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("感谢您宝贵的意见和建议"));
        // A sent feedback thanks the user and closes the screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndDownloads() throws Exception {
        openSettings();
        // Reset so that no dialog left from an earlier step is taken for the update dialog.
        ShadowDialog.reset();
        main.findViewById(R.id.version_update_layout).performClick();
        // The update check answers in the background, so the test waits for the dialog.
        idleUntil(() -> shownDialog() instanceof UpdateDialog);
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals(app.getString(R.string.home_update_dialog_title),
                ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        assertEquals("1. 新增专辑自动更新\n2. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.update_dialog_content)).getText().toString());
        assertEquals(app.getString(R.string.home_update_dialog_negative),
                ((TextView) dialog.findViewById(R.id.update_dialog_negative)).getText().toString());
        // Finding a newer version writes "true" under not_new_version.
        assertEquals("true", AppConfig.getInstance().getString2("not_new_version"));

        // the download button hands the package to the app's download service
        final File apk = new File(BaseApplication.carRadioDir + "/App/" + app.getString(R.string.app_name) + "2.1.0.apk");
        apk.delete();
        dialog.findViewById(R.id.update_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(app).getNextStartedService();
        // Other services started along the way are skipped until the DownloadService intent turns
        // up.
        while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // The started intent is only recorded, so the test creates and starts the service with it
        // by hand.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // The download is expected to yield 4096 bytes.
        idleUntil(() -> apk.length() == 4096);
        assertEquals(4096, apk.length());
    }

    @Test
    public void cacheCleanEmptiesImageCacheTempAndCacheFolders() throws Exception {
        openSettings();
        // Puts 100 bytes in the image disk cache under a URL key, so there is an image file to
        // clean.
        ImageLoader.getInstance().getDiskCache().save("http://img.example/cover.jpg",
                new ByteArrayInputStream(new byte[100]), null);
        final File image = ImageLoader.getInstance().getDiskCache().get("http://img.example/cover.jpg");
        // The cache folder lies inside carRadioDir.
        assertTrue(BaseApplication.getCachePath().startsWith(BaseApplication.carRadioDir));
        final File temp = new File(BaseApplication.getTempPath(), "part.tmp");
        final File cached = new File(BaseApplication.getCachePath(), "radio/album.xml");
        for (File file : new File[]{temp, cached}) {
            // Parent folders are made first because radio/ does not exist yet.
            file.getParentFile().mkdirs();
            new FileOutputStream(file).close();
        }
        assertTrue(image.exists());

        main.findViewById(R.id.manual_clean_cache_layout).performClick();
        // The confirm button is found by its text, 确定.
        viewWithText(shownDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(app.getString(R.string.setting_clean_cache_success), ShadowToast.getTextOfLatestToast());
        // The files may still exist when the toast appears, so the test waits for them to go.
        idleUntil(() -> !image.exists() && !temp.exists() && !cached.exists());
        assertFalse(image.exists());
        assertFalse(temp.exists());
        assertFalse(cached.exists());
    }

    /** Runs the daily album update as its alarm starts it; returns once the service has stopped. */
    private void runDailyUpdate() throws Exception {
        // Starts the service with an explicit intent as the alarm would, then waits until it calls
        // stopSelf.
        final AlbumAutoUpdateAlarmService service = Robolectric.buildService(AlbumAutoUpdateAlarmService.class,
                new Intent(app, AlbumAutoUpdateAlarmService.class)).create().startCommand(0, 1).get();
        idleUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static void press(View button) {
        // The toggle is held pressed during the click, as it is during a finger tap.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void albumAutoUpdateSwitchTurnsTheDailyUpdateOffAndOn() throws Exception {
        // album 1001 stored before its third episode came out
        CarDataManager.saveAlbum(new Album(1001));
        List<Track> tracks = new ArrayList<Track>();
        // Two stored tracks, 100101 and 100102, both with status 20; the update should add 100103.
        for (int id : new int[]{100101, 100102}) {
            Track track = new Track();
            track.setId(id);
            track.setAlbumId(1001);
            track.setStatus(20);
            tracks.add(track);
        }
        CarDataManager.bulkInsertTracks(tracks);
        openSettings();
        ToggleButton toggle = (ToggleButton) main.findViewById(R.id.album_auto_update_toggle_btn);
        // The switch is on by default.
        assertTrue(toggle.isChecked());

        press(toggle);
        assertFalse(toggle.isChecked());
        runDailyUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch off, the daily update adds no third track. Lookups here use type 0 and
        // source 0.
        assertNull(CarDataManager.getTrackByIds(100103, 1001, 0, 0));

        press(toggle);
        assertTrue(toggle.isChecked());
        // Turning the switch back on shows a tips dialog.
        assertNotNull(viewWithText(shownDialog().getWindow().getDecorView(),
                app.getString(R.string.setting_item_album_auto_update_tips)));
        runDailyUpdate();
        idleUntil(() -> CarDataManager.getTrackByIds(100103, 1001, 0, 0) != null);
        // With the switch on, the update adds track 100103 with status 0.
        assertEquals(0, CarDataManager.getTrackByIds(100103, 1001, 0, 0).getStatus());
    }

    @Test
    public void equalVersionSaysThereIsNoneAndHomeStaysSilent() throws Exception {
        // this app is the stand-in's newest version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1.0";
        ShadowDialog.reset();
        openSettings();
        // Home's own check at start writes "false" when no newer version exists.
        idleUntil(() -> "false".equals(AppConfig.getInstance().getString2("not_new_version")));
        assertEquals("false", AppConfig.getInstance().getString2("not_new_version"));
        // Home shows no dialog when the version is current.
        assertNull(shownDialog());

        main.findViewById(R.id.version_update_layout).performClick();
        idleUntil(() -> shownDialog() != null);
        // A manual check from settings reports that the current version is the newest.
        assertNotNull(viewWithText(shownDialog().getWindow().getDecorView(),
                app.getString(R.string.setting_version_update_current_is_newest)));
    }

    @Test
    public void forcedUpdateFromHomeCannotBeDismissedAndExitCloses() throws Exception {
        // a build of the channel the stand-in forces to update
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "beta");
        ShadowDialog.reset();
        // Only home is started here; the forced dialog comes from its own check at start.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idleUntil(() -> shownDialog() instanceof UpdateDialog);
        Dialog dialog = shownDialog();
        // A forced update cannot be cancelled with back or an outside tap.
        assertFalse(shadowOf(dialog).isCancelable());
        TextView exit = (TextView) dialog.findViewById(R.id.update_dialog_negative);
        assertEquals(app.getString(R.string.exit), exit.getText().toString());
        exit.performClick();
        // The exit button, in place of the usual negative text, finishes home.
        assertTrue(main.isFinishing());
    }
}
