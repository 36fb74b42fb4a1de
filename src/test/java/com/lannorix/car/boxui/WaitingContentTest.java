package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.SyncDeletionContentManagerActivity;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import org.junit.Test;

import java.io.File;

/** The menu's "waiting sync" and "waiting delete" counters open the content manager screen. */
public class WaitingContentTest extends BoxHost {

    @Test
    public void listsWaitingTracksAndDeletesOrRecoversASelection() throws Exception {
        MainActivity main = homeWithARemovedAlbum();
        downloaded(51, "待同步专辑", 2, 1000);

        // waiting sync: the first track is selected and deleted with its file
        SyncDeletionContentManagerActivity sync = open(main, R.id.layout_waiting_sync, SyncDeletionContentManagerActivity.class);
        final ExpandableListView list = loaded(sync);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        Track first = (Track) list.getExpandableListAdapter().getChild(0, 0);
        final File file = new File(FileUtils.getTrackFilePath(first));
        assertTrue(file.isFile());
        selectFirstTrack(sync, list, false);
        sync.findViewById(R.id.sync_deletion_delete_btn).performClick();
        until(() -> BaseApplication.instance.dataProvider.countByType(20) == 1 && !file.exists());

        // waiting delete: the first track is recovered to the box's list (100)
        SyncDeletionContentManagerActivity delete = open(main, R.id.layout_waiting_delete, SyncDeletionContentManagerActivity.class);
        final ExpandableListView deleteList = loaded(delete);
        assertEquals(2, deleteList.getExpandableListAdapter().getChildrenCount(0));
        selectFirstTrack(delete, deleteList, true);
        delete.findViewById(R.id.sync_deletion_recover_btn).performClick();
        until(() -> BaseApplication.instance.dataProvider.countByType(100) == 1);
        assertEquals(1, BaseApplication.instance.dataProvider.countByType(101));
    }

    @Test
    public void recoveringAWholeAlbumAfterPickingOneOfItsTracksRecoversEveryTrack() throws Exception {
        MainActivity main = homeWithARemovedAlbum();
        SyncDeletionContentManagerActivity delete = open(main, R.id.layout_waiting_delete, SyncDeletionContentManagerActivity.class);
        ExpandableListView list = loaded(delete);
        // one track is picked, then the album row is tapped: the whole album is selected
        selectFirstTrack(delete, list, true);
        list.performItemClick(list.getChildAt(0 - list.getFirstVisiblePosition()), 0, 0); // the album row, flat position 0
        delete.findViewById(R.id.sync_deletion_recover_btn).performClick();
        until(() -> BaseApplication.instance.dataProvider.countByType(101) < 2);
        assertEquals(2, BaseApplication.instance.dataProvider.countByType(100));
        assertEquals(0, BaseApplication.instance.dataProvider.countByType(101));
    }

    /** Home with an album synced to the box, then removed from it by the user (waiting delete, 101). */
    private MainActivity homeWithARemovedAlbum() throws Exception {
        start(1);
        Album removed = downloaded(52, "待删除专辑", 2, 1000);
        MainActivity main = home();
        syncAll(2);
        for (Track t : BaseApplication.instance.dataProvider.getTracks(removed)) {
            t.setStatus(101);
            BaseApplication.instance.dataProvider.store.updateTrack(t);
        }
        return main;
    }

    private static ExpandableListView loaded(SyncDeletionContentManagerActivity screen) throws Exception {
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.sync_deletion_list);
        until(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /** The edit box turns selection on; the check mark (or a tap on the row) of the album's first track selects it. */
    private static void selectFirstTrack(SyncDeletionContentManagerActivity screen, ExpandableListView list, boolean row) throws Exception {
        ((CheckBox) screen.findViewById(R.id.sync_deletion_edit_cb)).setChecked(true);
        list.expandGroup(0);
        run(100);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        View child = list.getChildAt(flat - list.getFirstVisiblePosition());
        if (row) {
            list.performItemClick(child, flat, 0);
        } else {
            child.findViewById(R.id.check_indicator).performClick();
        }
        assertTrue(screen.findViewById(R.id.sync_deletion_delete_btn).isEnabled());
    }
}
