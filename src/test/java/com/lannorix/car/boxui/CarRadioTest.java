/*
 * Exercises the car radio page of a bound box: syncing downloaded albums into the box's disk
 * folder, showing its free space, cancelling a sync, adding and managing albums, removing a
 * deleted album on the next sync, and keeping WiFi-imported files across imports. Each test seeds
 * albums with downloaded, opens the page through openRadio from home, taps the action bar sync
 * button and waits on onBox or the sync manager's syncing flag. popup returns the latest popup
 * window the page showed, and size sums the bytes under the box's disk folder for the free-space
 * check.
 */
package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.CarAlbumManagementActivity;
import com.lannorix.car.activity.CarRadioActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.SyncDeletionContentManagerActivity;
import com.lannorix.car.activity.WifiTransferActivity;
import com.lannorix.car.scanui.ImportScreensTest;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The car radio page, opened from home's floating bar, with a bound box. */
public class CarRadioTest extends BoxHost {

    @Test
    public void syncsShowsSpaceAndAlbumsCancelsAndAddsAnAlbum() throws Exception {
        startBound(1);
        // Album 31 with two tracks of 30000 bytes each, ids 3101 and 3102.
        Album album = downloaded(31, "路上听", 2, 30000);
        MainActivity main = home();
        CarRadioActivity first = openRadio(main);
        first.findViewById(R.id.action_bar_sync).performClick();
        until(onBox(2));
        // Gives the page time to refresh its track count after the sync ends.
        run(300);
        assertEquals("2", text(first, R.id.car_radio_track_count));
        // the page the sync ran on leaves its syncing view: albums and the ▼ menu are shown again
        until(() -> cellOf(first, "路上听") >= 0 && first.findViewById(R.id.album_gridview).isShown());
        assertTrue(first.findViewById(R.id.my_album_more).isShown());
        // The second track lands under the album's encoded title as "title 第2集.mp3" with all 30000
        // bytes written by downloaded.
        assertEquals(30000, new File(disk, album.getEncodedTitle() + "/路上听 第2集.mp3").length());
        // Finished so the next openRadio builds a fresh page that reads the box state anew.
        first.finish();

        // the page opened again shows the synced album and the box's free space
        final CarRadioActivity radio = openRadio(main);
        until(() -> cellOf(radio, "路上听") >= 0);
        long free = Long.parseLong(AppConfig.getInstance().getString2("conf_vcar_free_storage"));
        // The expected free space is 8000000000 less every byte under the disk folder as summed by
        // size.
        assertEquals(8000000000L - size(disk), free);
        assertEquals("剩余空间: " + FileUtils.formatFileSize(free), text(radio, R.id.tvDeviceSpaceLeft));

        // a second album; its sync is cancelled at once
        downloaded(32, "晚间新闻", 8, 2000000);
        radio.findViewById(R.id.action_bar_sync).performClick();
        // While syncing, the same button reads cancel; the second tap cancels.
        assertEquals(radio.getString(R.string.action_bar_prompt_cancel_sync), text(radio, R.id.action_bar_sync));
        radio.findViewById(R.id.action_bar_sync).performClick();
        until(() -> !BaseApplication.instance.manager.syncing);
        run(500);
        assertEquals(radio.getString(R.string.action_bar_prompt_sync), text(radio, R.id.action_bar_sync));
        // Fewer than 10 means the cancel stopped before all 8 new tracks joined the 2 already on
        // the box.
        assertTrue(BaseApplication.instance.dataProvider.countByType(100) < 10);

        // bottom menu -> add album: the new custom album comes first
        radio.findViewById(R.id.my_album_more).performClick();
        // Tapping the row showing "刷新" replaces the popup with one whose second child is the title
        // field.
        tap(popup().getContentView(), "刷新");
        ViewGroup add = (ViewGroup) popup().getContentView();
        ((EditText) add.getChildAt(1)).setText("自建专辑");
        tap(add, "确定");
        // The new custom album takes cell 0 and the synced album moves after it.
        assertEquals(0, cellOf(radio, "自建专辑"));
        assertTrue(cellOf(radio, "路上听") > 0);

        radio.findViewById(R.id.my_album_more).performClick();
        tap(popup().getContentView(), "专辑管理");
        CarAlbumManagementActivity manage = next(radio, CarAlbumManagementActivity.class);
        assertTrue(((GridView) manage.findViewById(R.id.album_gridview)).getAdapter().getCount() >= 2);
    }

    @Test
    public void anAlbumDeletedInAlbumManagementWaitsDeleteAndTheNextSyncRemovesItFromTheBox() throws Exception {
        startBound(1);
        // Two tracks here plus one below make the three onBox waits for.
        Album gone = downloaded(33, "听完了", 2, 1000);
        downloaded(34, "还在听", 1, 1000);
        MainActivity main = home();
        CarRadioActivity radio = openRadio(main);
        radio.findViewById(R.id.action_bar_sync).performClick();
        until(onBox(3));
        File folder = new File(disk, gone.getEncodedTitle());
        assertTrue(folder.isDirectory());

        radio.findViewById(R.id.my_album_more).performClick();
        tap(popup().getContentView(), "专辑管理");
        CarAlbumManagementActivity manage = next(radio, CarAlbumManagementActivity.class);
        // The title's parent is the grid cell, which holds that album's delete button.
        View cell = (View) withText(manage.findViewById(R.id.album_gridview), "听完了").getParent();
        cell.findViewById(R.id.delete_album_btn).performClick();
        until(() -> withText(manage.findViewById(R.id.album_gridview), "听完了") == null);
        manage.finish();
        // The deleted album waits in the pending-deletion list until the next sync.
        SyncDeletionContentManagerActivity waiting = open(main, R.id.layout_waiting_delete, SyncDeletionContentManagerActivity.class);
        ExpandableListView list = (ExpandableListView) waiting.findViewById(R.id.sync_deletion_list);
        until(() -> withText(list, "听完了") != null);
        waiting.finish();

        radio.findViewById(R.id.action_bar_sync).performClick();
        // After that sync one track remains and the deleted album's folder is gone.
        until(() -> onBox(1).call() && !folder.exists());
        assertTrue(new File(disk, "还在听/还在听 第1集.mp3").isFile());
    }

    @Test
    public void aLaterWifiImportKeepsTheEarlierImportsOnTheBox() throws Exception {
        startBound(1);
        // Set before the page opens; stop clears this key again after the test.
        AppConfig.getInstance().putString2("wifiImportGuidePlayed", "true");
        new File(BaseApplication.carRadioDir).mkdirs(); // made at start on a phone whose storage is mounted then
        CarRadioActivity radio = openRadio(home());
        // Two files, hence onBox(2) after the first sync.
        wifiImport(radio, "night-song.mp3", "夜曲.mp3");
        radio.findViewById(R.id.action_bar_sync).performClick();
        until(onBox(2));
        wifiImport(radio, "batch2.mp3");
        RescanTest.rescan(); // the daily scan, while the import folder holds only the new file
        radio.findViewById(R.id.action_bar_sync).performClick();
        // Waits until the sync is over and no stored track of type 20 is left.
        until(() -> !BaseApplication.instance.manager.syncing && BaseApplication.instance.dataProvider.countByType(20) == 0);
        // All three names must sit in the box's import folder, the two earlier ones included.
        for (String name : new String[]{"night-song.mp3", "夜曲.mp3", "batch2.mp3"}) {
            assertTrue(name, new File(disk, "导入的音乐/" + name).isFile());
        }
    }

    /** Menu → WiFi导入, the files posted from a PC's browser, back. */
    private static void wifiImport(CarRadioActivity radio, String... names) throws Exception {
        radio.findViewById(R.id.my_album_more).performClick();
        tap(popup().getContentView(), "WiFi导入");
        // Built from the started intent rather than through next so the page can be paused,
        // stopped and destroyed after the uploads.
        ActivityController<WifiTransferActivity> transfer = Robolectric.buildActivity(WifiTransferActivity.class,
                shadowOf(radio).getNextStartedActivity()).setup();
        for (String name : names) ImportScreensTest.upload(name);
        run(300);
        // Tears the transfer page down as leaving it would.
        transfer.pause().stop().destroy();
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(BaseApplication.instance).getLatestPopupWindow();
        // Fails if the menu is not showing, so a tap never lands on a closed popup.
        assertTrue(p.isShowing());
        return p;
    }

    private static long size(File f) {
        // A directory counts zero itself; listFiles is null for a plain file, so recursion stops
        // there.
        long sum = f.isFile() ? f.length() : 0;
        File[] files = f.listFiles();
        if (files != null) for (File c : files) sum += size(c);
        return sum;
    }
}
