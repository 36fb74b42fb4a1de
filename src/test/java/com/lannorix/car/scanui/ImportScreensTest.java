/*
 * Drives the app's import screens end to end under Robolectric, with external storage reported as
 * mounted, a local content server, and a box address that points at a loopback port with nothing
 * listening. Each test opens home with the settings row clicked, then taps an entry. It follows
 * the activities the app starts: next() picks up each started intent and builds the activity from
 * it, and idle() lets the main looper and background threads advance in 20 ms steps. The scan
 * tests write small wav files and bind ScanService by hand. The WiFi test talks HTTP to the
 * transfer screen's server. Every controller built is recorded in opened so that tearDown can
 * destroy it.
 */
package com.lannorix.car.scanui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.GuideActivity_;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.ScanningActivity;
import com.lannorix.car.activity.ScanningResultFileActivity;
import com.lannorix.car.activity.ScanningResultFolderActivity;
import com.lannorix.car.activity.WifiTransferActivity;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.ResultFile;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.service.ScanService;
import com.lannorix.car.service.ScanServiceTest;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

/**
 * Scan and WiFi import from the settings page of a bound phone. Scan: progress, the folders found,
 * rename rules, a file unticked, the chosen folders added as local albums, home again. WiFi import:
 * the guide the first time only, the transfer screen's server on loopback, an upload, the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportScreensTest.MountedStorage.class)
public class ImportScreensTest {

    /** Host: the phone's external storage is mounted from the start, also when the app starts. */
    @Implements(Environment.class)
    public static class MountedStorage extends ShadowEnvironment {
        @Implementation
        protected static String getExternalStorageState() {
            return Environment.MEDIA_MOUNTED;
        }
    }

    /**
     * The server is started per test on a free port, and its address becomes the lannorix.api.url
     * property; it is stopped in tearDown.
     */
    private ContentServer content;
    /**
     * Holds every activity controller built by the test, in opening order; tearDown walks the list
     * backwards so the newest screen is destroyed first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, and the server's content is loaded from the
        // given catalogue path.
        content = ContentServer.start(0, "stubs/contentserver/catalogue.json");
        System.setProperty("lannorix.api.url", "http://127.0.0.1:" + content.getPort());
        // Binds a loopback socket to an ephemeral port and closes it at once, leaving a port
        // number that nothing listens on. The box properties point there, so any attempt to reach
        // a box fails to connect instead of reaching some other listener.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        System.setProperty("box.host", "127.0.0.1");
        System.setProperty("box.port", String.valueOf(closed.getLocalPort()));
        System.setProperty("box.http.port", String.valueOf(closed.getLocalPort()));
        // a phone bound to a box before (settings offers scanning only then)
        AppConfig.getInstance().putString2("hardWareDeviceKey", "box-key");
    }

    @After
    public void tearDown() {
        // Skips controllers whose activity is already destroyed, such as the transfer screen the
        // WiFi test destroys itself, so no controller is destroyed twice.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        content.stop();
        // host: AppConfig keeps the first test's app (static), so its settings outlive this test
        AppConfig.getInstance().putString2("hardWareDeviceKey", "");
        // Clears the properties set in setUp so that later tests do not inherit these loopback
        // addresses.
        System.clearProperty("lannorix.api.url");
        System.clearProperty("box.host");
        System.clearProperty("box.port");
        System.clearProperty("box.http.port");
    }

    /**
     * Alternates draining the main looper with 20 ms of real sleep, giving work posted from other
     * threads time to arrive. ms is rounded up to whole 20 ms steps: idle(30) runs two steps and
     * sleeps 40 ms, and idle(0) does nothing.
     */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits (bounded) for the app to start its next activity, and opens it as Android would. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = null;
        // Polls at most 500 times with 20 ms of idling each, so the wait is bounded at about ten
        // seconds of sleep before the assert below fails.
        for (int i = 0; i < 500 && intent == null; i++) {
            idle(20);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // The started intent must name exactly the expected class, so a screen opened out of order
        // fails here rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the app's own intent keeps its extras, so the new activity sees what the
        // previous screen passed; setup runs the create-to-resume lifecycle.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(c);
        // Gives the new screen 100 ms to finish work posted during its lifecycle before the caller
        // inspects it.
        idle(100);
        return c.get();
    }

    /**
     * Depth-first search that returns the first descendant of group (never group itself) that is
     * an instance of type, or null when there is none. Each child is tested before its own subtree
     * is searched. A nested search that finds a match runs twice: once to test and once to return.
     */
    static View child(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (type.isInstance(v)) return v;
            if (v instanceof ViewGroup && child((ViewGroup) v, type) != null) return child((ViewGroup) v, type);
        }
        return null;
    }

    /** Home with the menu's last row (settings) open. */
    MainActivity settings() throws Exception {
        // Built directly from an explicit intent and recorded for tearDown; the 300 ms idle lets
        // the menu fill before it is clicked.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().visible();
        opened.add(home);
        idle(300);
        ListView menu = (ListView) home.get().findViewById(R.id.menu_list);
        // Clicks the adapter position count - 1, so this helper relies on settings staying the
        // final menu entry.
        shadowOf(menu).performItemClick(menu.getAdapter().getCount() - 1);
        idle(200);
        return home.get();
    }

    /** Renames through the dialog; returns the toast shown, or null when none. */
    static String rename(ScanningResultFolderActivity screen, ListView list, int row, String name) throws Exception {
        // Toasts are reset first so that the returned text belongs to this rename only; a null
        // return therefore means the rename raised no toast.
        ShadowToast.reset();
        // Looks up the row by child index, which matches the adapter position only while the list
        // is shown from its top; the tests have at most two rows.
        list.getChildAt(row).findViewById(R.id.rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ((EditText) child(root, EditText.class)).setText(name);
        // Finds the dialog's button bar as the parent of the first Button, then takes that bar's
        // last child, which the assert requires to be the confirm button.
        ViewGroup buttons = (ViewGroup) child(root, Button.class).getParent();
        Button ok = (Button) buttons.getChildAt(buttons.getChildCount() - 1);
        assertEquals(screen.getString(R.string.common_confirm), ok.getText().toString());
        ok.performClick();
        // Lets the dialog's handling, and any toast it posts, run before the toast text is read.
        idle(40);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scanFromSettingsThenRenameUntickAndAddToRadio() throws Exception {
        // Two wav files in Music/Road and one in Books/Story give folders of two files and one
        // file under the storage directory that MountedStorage reports as mounted.
        File ext = Environment.getExternalStorageDirectory();
        File road = new File(ext, "Music/Road");
        File story = new File(ext, "Books/Story");
        ScanServiceTest.wav(road, "long1.wav", 2000, 65);
        ScanServiceTest.wav(road, "long2.wav", 2000, 70);
        ScanServiceTest.wav(story, "ch1.wav", 2000, 61);

        // The service is registered before the click so that the scanning screen's bind receives
        // this service's binder.
        bindScanService();
        settings().findViewById(R.id.manual_scan_layout).performClick();

        // Both starts are picked up in order, and the scanning activity is kept so its progress
        // text can be checked after it has finished.
        ScanningActivity scanning = next(ScanningActivity.class);
        ScanningResultFolderActivity folders = next(ScanningResultFolderActivity.class);
        // the progress reached 100% before the scanning screen closed
        Spanned progress = (Spanned) ((TextView) scanning.findViewById(R.id.scanning_info)).getText();
        assertEquals(scanning.getString(R.string.scanning_progress, "100%"), progress.toString());
        ForegroundColorSpan[] percent = progress.getSpans(0, progress.length(),
                ForegroundColorSpan.class);
        assertEquals(0xffff4200, percent[0].getForegroundColor());
        assertTrue(scanning.isFinishing());

        ListView list = (ListView) folders.findViewById(R.id.scanning_result);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not fix the adapter's order of the two folders, so roadRow is 0 if the
        // first item's file is Road and 1 otherwise. The Story row is always 1 - roadRow.
        int roadRow = ((ResultFolder) list.getAdapter().getItem(0)).getFile().equals(road) ? 0 : 1;
        // Each title is the folder name followed by its file count in parentheses.
        assertEquals("Road(2)", ((TextView) list.getChildAt(roadRow).findViewById(R.id.title)).getText().toString());
        assertEquals("Story(1)", ((TextView) list.getChildAt(1 - roadRow).findViewById(R.id.title)).getText().toString());

        // refused: empty, too long (13 CJK characters), the other folder's name
        String illegal = folders.getString(R.string.scanning_result_folder_toast_illegal_length);
        // Each refused rename returns its toast text; after the third attempt the title is checked
        // to be unchanged.
        assertEquals(illegal, rename(folders, list, roadRow, "  "));
        assertEquals(illegal, rename(folders, list, roadRow, "一二三四五六七八九十一二三"));
        assertEquals(folders.getString(R.string.scanning_result_folder_toast_reduplicated_name),
                rename(folders, list, roadRow, "Story"));
        assertEquals("Road(2)", ((TextView) list.getChildAt(roadRow).findViewById(R.id.title)).getText().toString());
        // An accepted rename shows no toast, so null is expected, and the count suffix (2) stays
        // after the new name.
        assertNull(rename(folders, list, roadRow, "路上"));
        idle(40);
        assertEquals("路上(2)", ((TextView) list.getChildAt(roadRow).findViewById(R.id.title)).getText().toString());

        // the folder's check box clears and sets all its files
        ResultFolder storyFolder = (ResultFolder) list.getAdapter().getItem(1 - roadRow);
        // Two clicks on the same check box: the first clears the folder's files to add (0), the
        // second ticks them all again (1, its single file).
        list.getChildAt(1 - roadRow).findViewById(R.id.check).performClick();
        assertEquals(0, storyFolder.getToAddSize());
        list.getChildAt(1 - roadRow).findViewById(R.id.check).performClick();
        assertEquals(1, storyFolder.getToAddSize());

        // open the folder, untick its second file, go back
        shadowOf(list).performItemClick(roadRow);
        ScanningResultFileActivity files = next(ScanningResultFileActivity.class);
        ListView fileList = (ListView) files.findViewById(R.id.scanning_result);
        assertEquals(2, fileList.getAdapter().getCount());
        ResultFile unticked = (ResultFile) fileList.getAdapter().getItem(1);
        // Tapping row 1 unticks that file, leaving one of the two ticked, which the select counter
        // shows as "1".
        shadowOf(fileList).performItemClick(1);
        assertEquals(files.getString(R.string.scanning_result_file_select, "1"),
                ((TextView) files.findViewById(R.id.text_select)).getText().toString());
        // Back goes through onKeyUp, so the screen's own key handling is what finishes it and sets
        // its result.
        files.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(files.isFinishing());
        // The file screen's result code and intent are handed to the folder screen by hand;
        // without this the untick would not reach the folder before adding.
        shadowOf(folders).receiveResult(shadowOf(folders).getNextStartedActivityForResult().intent,
                shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());

        // add: albums and tracks are stored, home opens
        folders.findViewById(R.id.scanning_add).performClick();
        // Adding starts the home screen again; the toast is read after next() has idled.
        next(MainActivity.class);
        assertEquals(folders.getString(R.string.scanning_result_folder_toast_add_success), ShadowToast.getTextOfLatestToast());
        int local = TrackType.LOCAL.getIntValue(), source = TrackSource.LOCAL.getIntValue();
        // A ResultFolder rebuilt from the same directory gives the id the scan used, so stored
        // rows are looked up by ids rebuilt from paths.
        ResultFolder roadFolder = new ResultFolder(road);
        assertEquals("路上", CarDataManager.getAlbumByIdTypeSource(roadFolder.getId(), local, source).getTitle());
        assertEquals("Story", CarDataManager.getAlbumByIdTypeSource(new ResultFolder(story).getId(), local, source).getTitle());
        // The kept Road file is stored with status 20, the value this test expects for a newly
        // added local track.
        assertEquals(20, CarDataManager.getTrackByIds(new ResultFile(new File(road, "long1.wav")).getId(),
                roadFolder.getId(), local, source).getStatus());
        assertNotNull(CarDataManager.getTrackByIds(new ResultFile(new File(story, "ch1.wav")).getId(),
                new ResultFolder(story).getId(), local, source));
        // The unticked file has no track row at all under the album.
        assertNull(CarDataManager.getTrackByIds(unticked.getId(), roadFolder.getId(), local, source));
    }

    @Test
    public void albumDeletedInManagementIsScannedAgainWithAFileUntickedAndAdded() throws Exception {
        File road = new File(Environment.getExternalStorageDirectory(), "Music/Road");
        ScanServiceTest.wav(road, "long1.wav", 2000, 65);
        ScanServiceTest.wav(road, "long2.wav", 2000, 70);
        int local = TrackType.LOCAL.getIntValue(), source = TrackSource.LOCAL.getIntValue();
        // the folder was added before, then deleted in 专辑管理: its tracks wait delete (101)
        Album stored = new Album();
        stored.setId(new ResultFolder(road).getId());
        stored.setType(local);
        stored.setSource(source);
        stored.setTitle("Road");
        // Album and tracks are inserted under the ids that ResultFolder and ResultFile derive from
        // these paths, so the rescan meets the same rows.
        BaseApplication.instance.dataProvider.insertAlbum(stored);
        for (String name : new String[] { "long1.wav", "long2.wav" }) {
            Track t = new Track();
            t.setId(new ResultFile(new File(road, name)).getId());
            t.setAlbumId(stored.getId());
            t.setType(local);
            t.setSource(source);
            t.setTrackUrl32kbits(new File(road, name).getAbsolutePath());
            BaseApplication.instance.dataProvider.insertTrack(stored, t, 100);
        }
        BaseApplication.instance.dataProvider.deleteAlbum(stored);

        bindScanService();
        settings().findViewById(R.id.manual_scan_layout).performClick();
        next(ScanningActivity.class);
        ScanningResultFolderActivity folders = next(ScanningResultFolderActivity.class);
        // untick the folder's second file and add: home opens, the kept file no longer waits delete
        shadowOf((ListView) folders.findViewById(R.id.scanning_result)).performItemClick(0);
        ScanningResultFileActivity files = next(ScanningResultFileActivity.class);
        ListView fileList = (ListView) files.findViewById(R.id.scanning_result);
        // Item 0 stays ticked; item 1 is unticked by the click below.
        ResultFile kept = (ResultFile) fileList.getAdapter().getItem(0);
        shadowOf(fileList).performItemClick(1);
        files.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(folders).receiveResult(shadowOf(folders).getNextStartedActivityForResult().intent,
                shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        folders.findViewById(R.id.scanning_add).performClick();
        next(MainActivity.class);
        // The kept track is found under the old album id with status 100.
        assertEquals(100, CarDataManager.getTrackByIds(kept.getId(), stored.getId(), local, source).getStatus());
    }

    /**
     * Reads the stream to its end and decodes it as ISO-8859-1, which maps each byte to one char,
     * so binary content compares exactly with new String(bytes, "ISO-8859-1"). The loop stops on a
     * read returning 0 or -1, and the stream is closed only when reading succeeds.
     */
    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("ISO-8859-1");
    }

    @Test
    public void wifiImportGuideOnceThenUploadFromThePage() throws Exception {
        // the phone is on WiFi (its address shown on the screen)
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Loopback becomes the phone's WiFi address, so the address the screen shows is 127.0.0.1.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        MainActivity home = settings();
        home.findViewById(R.id.setting_wifi_import).performClick();
        GuideActivity_ guide = next(GuideActivity_.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps straight to the last of the four pages without animation.
        pager.setCurrentItem(3, false);
        idle(100);
        View start = null;
        // ViewPager holds only some pages as children, and their child order need not follow the
        // page order. The start view is therefore taken to be the ivGuideTxt that has a click
        // listener; if none has one, start stays null and the click throws.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View text = pager.getChildAt(i).findViewById(R.id.ivGuideTxt);
            if (text != null && text.hasOnClickListeners()) start = text;
        }
        start.performClick();
        assertTrue(guide.isFinishing());
        WifiTransferActivity transfer = next(WifiTransferActivity.class);
        // The address shown is the WiFi address joined with port 34510.
        assertEquals(transfer.getString(R.string.browser_enter_url, "127.0.0.1:34510"),
                ((TextView) transfer.findViewById(R.id.ip)).getText().toString());

        String base = "http://127.0.0.1:34510";
        // The root page must contain a form that posts to /upload.
        assertTrue(read(new URL(base + "/").openStream()).contains("action=\"/upload\""));
        byte[] audio = upload("song.mp3");
        File saved = new File(BaseApplication.getMusicImportPath(), "song.mp3");
        // The saved file must match the uploaded bytes exactly; both sides are decoded byte for
        // byte.
        assertEquals(new String(audio, "ISO-8859-1"), read(new FileInputStream(saved)));

        // the screen shows the import
        idle(100);
        TextView progress = (TextView) transfer.findViewById(R.id.wifiTransfer_tv_when_importing_not_leave);
        assertEquals("正在导入 song.mp3 100%", progress.getText().toString());
        assertEquals("导入完成", ShadowToast.getTextOfLatestToast());
        assertTrue(read(new URL(base + "/list").openStream()).contains("\"name\":\"song.mp3\""));

        // leaving the screen stops the server; the next time there is no guide
        opened.get(opened.size() - 1).pause().stop().destroy();
        // This second click must lead straight to the transfer screen; next() fails if the guide
        // is started instead.
        home.findViewById(R.id.setting_wifi_import).performClick();
        transfer = next(WifiTransferActivity.class);
        assertEquals(transfer.getString(R.string.browser_enter_url, "127.0.0.1:34510"),
                ((TextView) transfer.findViewById(R.id.ip)).getText().toString());
        // and receives uploads as before; a Chinese name comes as the browser sends it, in UTF-8
        upload("夜曲.mp3");
        idle(100);
        assertEquals("正在导入 夜曲.mp3 100%",
                ((TextView) transfer.findViewById(R.id.wifiTransfer_tv_when_importing_not_leave)).getText().toString());
        File music = new File(BaseApplication.getMusicImportPath());
        ResultFolder folder = new ResultFolder(music);
        // WiFi imports are stored with source LOCAL_WIFI_IMPORT in an album whose id comes from
        // the import directory, and the track title is the file name without its extension.
        int local = TrackType.LOCAL.getIntValue(), source = TrackSource.LOCAL_WIFI_IMPORT.getIntValue();
        assertEquals("导入的音乐", CarDataManager.getAlbumByIdTypeSource(folder.getId(), local, source).getTitle());
        assertEquals("夜曲", CarDataManager.getTrackByIds(new ResultFile(new File(music, "夜曲.mp3")).getId(),
                folder.getId(), local, source).getTitle());
    }

    /** Posts an audio file to the transfer page's /upload as a browser's form does; returns its bytes. */
    public static byte[] upload(String name) throws Exception {
        // Fills 120000 bytes with i * 7 cut to a byte; for example, byte 40 is 280 & 0xff = 24.
        byte[] audio = new byte[120000];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 7);
        String boundary = "----scanui";
        HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:34510/upload").openConnection();
        // Redirects are not followed, so the server's 302 answer to the form post is what
        // getResponseCode reports.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = post.getOutputStream();
        // Builds the multipart body by hand: a text part type=music, then the headers of the file
        // part. The header bytes are UTF-8, so a non-ASCII filename arrives in that encoding.
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\nmusic\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: audio/mpeg\r\n\r\n").getBytes("UTF-8"));
        out.write(audio);
        // The closing boundary ends with "--", which marks the end of the multipart body.
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        // Asking for the response code sends the request and waits for the answer, so the upload
        // is complete when the assert runs.
        assertEquals(302, post.getResponseCode());
        return audio;
    }

    /** Android creates the scan service the screen binds to. */
    private static void bindScanService() {
        // Creates the service through Robolectric and registers its binder for the ScanService
        // component, so the app's binding to that component connects to this instance.
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ScanService.class),
                service.onBind(new Intent()));
    }
}
