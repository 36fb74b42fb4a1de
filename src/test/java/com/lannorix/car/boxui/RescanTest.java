package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.service.ScanAlarmService;
import com.lannorix.car.service.ScanServiceTest;
import com.lannorix.lib.api2.model.Album;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** The daily scan of a local album already on the box, after a file was deleted from the phone and one added. */
public class RescanTest extends BoxHost {

    @Test
    public void aFileGoneFromThePhoneWaitsDeleteAndTheNextSyncRemovesJustThatFile() throws Exception {
        start(1);
        File road = new File(Environment.getExternalStorageDirectory(), "Music/Road");
        File gone = ScanServiceTest.wav(road, "晚风.m4a", 2000, 70);
        ScanServiceTest.wav(road, "long1.wav", 2000, 65);
        // the folder was added to the radio earlier; the scan fills it and the sync puts it on the box
        Album album = new Album(new ResultFolder(road).getId());
        album.setType(TrackType.LOCAL.getIntValue());
        album.setSource(TrackSource.LOCAL.getIntValue());
        album.setTitle("Road");
        assertTrue(CarDataManager.saveAlbum(album));
        rescan();
        assertEquals(2, BaseApplication.instance.dataProvider.countByType(20));
        syncAll(2);
        File onBox = new File(disk, "Road/晚风.m4a");
        assertTrue(onBox.isFile());

        assertTrue(gone.delete());
        ScanServiceTest.wav(road, "新歌.mp3", 2000, 66);
        rescan();
        Album waiting = BaseApplication.instance.dataProvider.getAlbums(101, true).get(0);
        assertEquals("晚风", waiting.getTrackList().get(0).getTitle());
        assertEquals(1, waiting.getTrackList().size());

        BaseApplication.instance.manager.startSync();
        until(() -> !BaseApplication.instance.manager.syncing && !onBox.exists());
        assertTrue(new File(disk, "Road/long1.wav").isFile());
        assertTrue(new File(disk, "Road/新歌.mp3").isFile());
        String info = new String(Files.readAllBytes(new File(disk, "Road/album_info.xml").toPath()), "UTF-8");
        assertTrue(info, info.contains("<title>long1</title>") && info.contains("<title>新歌</title>"));
        assertEquals(0, BaseApplication.instance.dataProvider.getAlbums(101, true).size());
    }

    /** The alarm starts the scan service, which stops itself when the scan is done. */
    static void rescan() throws Exception {
        ScanAlarmService service = Robolectric.buildService(ScanAlarmService.class,
                new Intent(BaseApplication.instance, ScanAlarmService.class)).create().startCommand(0, 1).get();
        until(() -> shadowOf(service).isStoppedBySelf());
    }
}
