/*
 * Runs the app's car-box services against a CarBox server started on loopback ports picked per
 * test. connect() resets AppConfig, builds and binds HardWareService, registers a link listener,
 * starts the box and waits for a connected event. Tests then send WifiMessages through the binder
 * and take replies from a queue, or run jobs and syncs whose outcomes are recorded as strings in
 * events. waitFor() moves the main looper's clock forward in 50 ms steps with short real sleeps,
 * so timers such as the heartbeat fire quickly. tearDown ends the service's threads directly and
 * stops the box.
 */
package com.lannorix.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.hardware.AlbumXml;
import com.lannorix.car.hardware.FileRequest;
import com.lannorix.car.hardware.MenuEventListener;
import com.lannorix.car.hardware.RemoteDirRequest;
import com.lannorix.car.hardware.RemoteFileReader;
import com.lannorix.car.hardware.RemoteNode;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.job.BaseJob;
import com.lannorix.car.job.DeleteTrackJob;
import com.lannorix.car.job.JobListener;
import com.lannorix.car.job.RestoreJob;
import com.lannorix.car.util.FileUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import carbox.CarBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The car-box link as the app binds it (HardWareService, SyncService, SyncFacade), against the
 * car-box stand-in started on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HardWareServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CarBox box;
    private File disk;
    private ServiceController<HardWareService> hardware;
    private ServiceController<SyncService> sync;
    /**
     * The binder returned by onBind; its service field is what isConnected and getFileReader are
     * asked about.
     */
    private HardWareBinder binder;
    /** connect and disconnect events of the link */
    private final List<String> links = new CopyOnWriteArrayList<String>();
    /**
     * Finish, job and transfer outcomes as short strings, in a copy-on-write list so callbacks on
     * other threads can add while the test thread reads.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    /**
     * Replies in arrival order; nextReply takes one at a time, so each send is paired with the
     * next reply taken.
     */
    private final BlockingQueue<WifiMessage> replies = new LinkedBlockingQueue<WifiMessage>();

    private final ResultCallback recorder = new ResultCallback() {
        @Override
        public void onResult(WifiMessage result) {
            replies.add(result);
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    /**
     * Maps JobListener outcomes to events; cancel and progress are ignored.
     */
    private final JobListener jobRecorder = new JobListener() {
        public void onError() {
            events.add("error");
        }

        public void onSpaceLimited() {
            events.add("space");
        }

        public void onSuccess() {
            events.add("success");
        }

        public void onCancel() {
        }

        public void onProgress(BaseJob job, int value) {
        }
    };

    /**
     * Binds HardWareService the way MainActivity does, starts the stand-in on the ports the setting
     * names, and waits for the link.
     */
    private void connect(int type) throws Exception {
        // A fresh temporary folder per test serves as the box's disk, which the tests also read
        // and write directly.
        disk = tmp.newFolder("disk");
        // a fresh process: Robolectric keeps static fields, so AppConfig would keep an earlier
        // test's app and settings (a bound box key starts WiFi Direct discovery, which
        // Robolectric's WifiP2pManager lacks)
        ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
        System.setProperty("box.host", "127.0.0.1");
        // Distinct free ports for the command link and the HTTP link; the box is then started on
        // the ports HardWareConnection reports.
        System.setProperty("box.port", String.valueOf(freePort()));
        System.setProperty("box.http.port", String.valueOf(freePort()));
        // The service is only created, not started; it is bound by calling onBind directly.
        hardware = Robolectric.buildService(HardWareService.class).create();
        binder = (HardWareBinder) hardware.get().onBind(new Intent(BaseApplication.instance, HardWareService.class));
        // The listener is added before the box starts so that the first connected event is
        // recorded.
        binder.addListener(new ServiceEventListener() {
            @Override
            public void onConnected(int type, String firmware, String deviceKey, String mobileKey) {
                links.add("connected " + type + " " + firmware + " " + deviceKey + " " + mobileKey);
            }

            @Override
            public void onDisconnected() {
                links.add("disconnected");
            }
        });
        box = CarBox.start(type, HardWareConnection.getPort(), HardWareConnection.getHttpPort(), disk);
        // 30000 ms of looper time, which is at most 600 steps of 50 ms.
        waitFor(30000, lastLink("connected"));
        assertTrue(HardWareService.isConnected(binder.service));
    }

    private static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        s.close();
        return s.getLocalPort();
    }

    /**
     * Holds only when the latest link event starts with prefix, so a connect followed by a
     * disconnect does not satisfy lastLink("connected").
     */
    private Callable<Boolean> lastLink(final String prefix) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !links.isEmpty() && links.get(links.size() - 1).startsWith(prefix);
            }
        };
    }

    @After
    public void tearDown() {
        // SyncService is destroyed before HardWareService's threads are ended.
        if (sync != null) sync.destroy();
        if (hardware != null) {
            // HardWareService.onDestroy -> HardwareSocketThread.quit() calls
            // WifiP2pManager.cancelConnect, which Robolectric does not shadow: end the threads directly
            hardware.get().socketThread.getLooper().quit();
            // The file reader is shut down as well, so its threads end with the test.
            HardWareService.getFileReader(hardware.get()).shutdown();
        }
        // Stopping the box closes its ports before the next test picks new ones.
        if (box != null) box.stop();
        System.clearProperty("box.host");
        System.clearProperty("box.port");
        System.clearProperty("box.http.port");
    }

    /** Lets the main looper and the fake clock run until the condition holds. */
    private static void waitFor(long fakeMillis, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each step, so one that already holds returns without
        // advancing. Each step moves the main looper's clock 50 ms and sleeps 3 ms of real time
        // for other threads. A fakeMillis of 60000 allows 1200 steps, about 3.6 s of sleep, before
        // fail.
        for (long t = 0; t < fakeMillis; t += 50) {
            if (condition.call()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(3);
        }
        fail("timed out");
    }

    private WifiMessage nextReply() throws Exception {
        // The one-element array lets the anonymous Callable store what it polls; only the poll
        // that returns true leaves a reply in it.
        final WifiMessage[] got = new WifiMessage[1];
        waitFor(60000, new Callable<Boolean>() {
            public Boolean call() {
                return (got[0] = replies.poll()) != null;
            }
        });
        return got[0];
    }

    private Callable<Boolean> eventCount(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Counts events of any kind, so callers pass the total expected, including events
                // from earlier steps.
                return events.size() >= n;
            }
        };
    }

    @Test
    public void connectsWithHandshakeKeepsAliveAndReconnects() throws Exception {
        connect(1);
        // The mobile key is empty before one is set, which leaves a trailing space in the event.
        assertEquals("connected 1 2.2.4 " + CarBox.DEVICE_KEY + " ", links.get(links.size() - 1));
        assertTrue(BaseApplication.instance.hardwareEnabled);
        // The handshake's first two commands to the box are the firmware number and then the
        // system time, in that order.
        assertEquals(Arrays.asList("getfwnumber", "systime"), box.commands().subList(0, 2));
        binder.sendMessage(new WifiMessage("setmobilekey", "phone-1"), recorder);
        assertTrue(nextReply().isSuccess());

        // the heartbeat keeps the link
        waitFor(20000, new Callable<Boolean>() {
            public Boolean call() {
                // An appalive at index 4 or later, that is, after the handshake and setmobilekey
                // commands, shows the heartbeat running.
                return box.commands().lastIndexOf("appalive") > 3;
            }
        });
        assertEquals("connected 1 2.2.4 " + CarBox.DEVICE_KEY + " ", links.get(links.size() - 1));

        int linkEvents = links.size();
        box.stop();
        waitFor(60000, lastLink("disconnected"));
        // Exactly one new link event, the disconnect, must follow the box stopping.
        assertEquals(linkEvents + 1, links.size());
        assertFalse(BaseApplication.instance.hardwareEnabled);
        assertFalse(HardWareService.isConnected(binder.service));

        // a command sent while the box is away is not sent: its caller is told it finished
        binder.sendMessage(new WifiMessage("getfwnumber", ""), recorder);
        waitFor(60000, eventCount(1));
        assertEquals(Arrays.asList("finish"), events);
        assertTrue(hardware.get().socketThread.pendingResponses.isEmpty());
        assertTrue(replies.isEmpty());

        // Restarted on the same ports; the reconnect's event now carries phone-1, the key set
        // before the link dropped.
        box = CarBox.start(1, HardWareConnection.getPort(), HardWareConnection.getHttpPort(), disk);
        waitFor(60000, lastLink("connected"));
        assertEquals("connected 1 2.2.4 " + CarBox.DEVICE_KEY + " phone-1", links.get(links.size() - 1));
    }

    @Test
    public void boxSettingsThroughHardWareHelper() throws Exception {
        connect(1);
        // Each setter is followed by its getter, and nextReply pairs them in order; value carries
        // the getter's answer.
        HardWareHelper.requestSetCycleMode(binder, "2", recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestCycleMode(binder, recorder);
        assertEquals("2", nextReply().value);
        HardWareHelper.requestSetChannel(binder, "101.5", recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestChannel(binder, recorder);
        assertEquals("101.5", nextReply().value);
        HardWareHelper.requestSetAutoPlay(binder, "0", recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestAutoPlayStatus(binder, recorder);
        assertEquals("0", nextReply().value);
        HardWareHelper.requestSetTtsPlayMode(binder, "1", recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestTtsPlayMode(binder, recorder);
        assertEquals("1", nextReply().value);

        // a track on the box disk, played by its path
        Album album = album(601, "车上专辑");
        Track track = track(album, 61, "第一集");
        album.setTrackList(new ArrayList<Track>(Arrays.asList(track)));
        // The album's info file is written under its encoded title on the box disk before playback
        // is requested.
        AlbumXml.saveAlbum(album, new File(disk, album.getEncodedTitle() + "/album_info.xml"));
        HardWareHelper.requestPlayerStatus(binder, recorder);
        WifiMessage status = nextReply();
        assertTrue(status.isSuccess());
        assertEquals("0", status.attributes.get("playing"));
        // Playing by encoded album title and track path; the status then reports playing 1, track
        // id 61 and the same path.
        HardWareHelper.sendRequest(binder, album.getEncodedTitle(), track.getPath(), recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestPlayerStatus(binder, recorder);
        status = nextReply();
        assertEquals("1", status.attributes.get("playing"));
        assertEquals("61", status.attributes.get("trackId"));
        assertEquals(track.getPath(), status.attributes.get("track"));
        // After button "6" the status reports not playing, and after button "1" it reports playing
        // again.
        HardWareHelper.sendButton(binder, "6", recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestPlayerStatus(binder, recorder);
        assertEquals("0", nextReply().attributes.get("playing"));
        HardWareHelper.sendButton(binder, "1", recorder);
        assertTrue(nextReply().isSuccess());
        HardWareHelper.requestPlayerStatus(binder, recorder);
        assertEquals("1", nextReply().attributes.get("playing"));

        binder.sendMessage(WifiMessage.createSetWifi("car-box", "12345678"), recorder);
        assertTrue(nextReply().isSuccess());
        // The box stores the ssid and password sent with the set-wifi message.
        assertEquals("car-box", box.setting("ssid"));
        assertEquals("12345678", box.setting("password"));
        binder.sendMessage(new WifiMessage("syncfile", "0"), recorder);
        assertTrue(nextReply().isSuccess());
        assertEquals("0", box.setting("syncfile"));
        binder.sendMessage(new WifiMessage("setmobilekey", "phone-2"), recorder);
        assertTrue(nextReply().isSuccess());
        assertEquals("phone-2", box.setting("mobilekey"));
        // An empty key is stored as empty, clearing the one set just before.
        binder.sendMessage(new WifiMessage("setmobilekey", ""), recorder);
        assertTrue(nextReply().isSuccess());
        assertEquals("", box.setting("mobilekey"));
    }

    @Test
    public void uploadsListsReadsAndDeletesOnTheBoxDisk() throws Exception {
        connect(0);
        final byte[] data = new byte[300000];
        // 300000 bytes counting i cut to a byte, large enough that the upload reports more than
        // three progress values.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        File local = tmp.newFile("a.mp3");
        FileOutputStream out = new FileOutputStream(local);
        out.write(data);
        out.close();
        final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
        // The remote path has a space and non-ASCII characters, which the listing below must
        // return unchanged.
        binder.uploadFile(local.getPath(), null, "测试 专辑/a.mp3", new TransferListener() {
            public void onProgress(int percent) {
                progress.add(percent);
            }

            public void onFailed() {
                events.add("failed");
            }

            public void onSuccess() {
                events.add("uploaded");
            }
        });
        waitFor(60000, eventCount(1));
        assertEquals("uploaded", events.get(0));
        // Progress starts at 0 and ends at 100.
        assertEquals(Integer.valueOf(0), progress.get(0));
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertTrue(progress.size() > 3);

        final List<RemoteNode> listed = new CopyOnWriteArrayList<RemoteNode>();
        RemoteFileReader reader = HardWareService.getFileReader(binder.service);
        // An empty path lists the disk root; children are nested under their directory node, so
        // the file appears under the first node.
        reader.execute(new RemoteDirRequest(reader, "", new DirectoryCallback() {
            public void onListLoaded(List<RemoteNode> items) {
                listed.addAll(items);
            }

            public void onLoadFailed() {
                events.add("list failed");
            }
        }));
        waitFor(60000, new Callable<Boolean>() {
            public Boolean call() {
                return !listed.isEmpty();
            }
        });
        assertEquals("测试 专辑", listed.get(0).path);
        assertTrue(listed.get(0).isDirectory);
        assertEquals("测试 专辑/a.mp3", listed.get(0).children.get(0).path);
        assertEquals("a.mp3", listed.get(0).children.get(0).name);

        final ByteArrayOutputStream read = new ByteArrayOutputStream();
        reader.execute(new FileRequest(reader, "测试 专辑/a.mp3", new StreamCallback() {
            public void onStream(InputStream in) {
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) read.write(buffer, 0, n);
                    in.close();
                } catch (Exception e) {
                    events.add("read failed");
                }
                events.add("read");
            }
        }));
        // Two events are the upload's and this read's; the bytes read must equal the bytes
        // uploaded.
        waitFor(60000, eventCount(2));
        assertTrue(Arrays.equals(data, read.toByteArray()));

        final List<Boolean> deleted = new CopyOnWriteArrayList<Boolean>();
        // Called with a path and a DownloadListener, sendRequest here removes the file from the
        // box disk; ok must be true and the file gone.
        binder.sendRequest("测试 专辑/a.mp3", new DownloadListener() {
            public void onResult(boolean ok) {
                deleted.add(ok);
            }
        });
        waitFor(60000, new Callable<Boolean>() {
            public Boolean call() {
                return !deleted.isEmpty();
            }
        });
        assertTrue(deleted.get(0));
        assertFalse(new File(disk, "测试 专辑/a.mp3").exists());
    }

    @Test
    public void anInterruptingDeleteJobTurnsOnTheBoxFileBufferBeforeDeleting() throws Exception {
        connect(1);
        File file = new File(disk, "专辑/a.mp3");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        // as SyncManager runs the current job again when a sync restarts
        new DeleteTrackJob(BaseApplication.instance, binder, "专辑/a.mp3", null, null).setListener(jobRecorder, true);
        waitFor(60000, eventCount(1));
        assertEquals("success", events.get(0));
        assertFalse(file.exists());
        // The box must have received syncfilebuf during the job.
        assertTrue(box.commands().contains("syncfilebuf"));
    }

    @Test
    public void syncsDownloadedAlbumsToTheBoxAndDeletesMarkedTracks() throws Exception {
        connect(1);
        Album album = album(701, "同步专辑");
        album.setCount(2);
        Track first = track(album, 71, "第一集");
        Track second = track(album, 72, "第二集");
        // Both tracks are prepared at status 20, with phone files whose sizes depend on their ids.
        prepareSync(album, first, second);

        BaseApplication.instance.manager.startSync();
        waitFor(600000, new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the finished event and a stored free space equal to 8000000000
                // minus the bytes now on the box disk. The free-space setting can be written after
                // the finish event.
                return events.contains("finished") && String.valueOf(8000000000L - size(disk))
                        .equals(AppConfig.getInstance().getString2("conf_vcar_free_storage"));
            }
        });
        assertTrue(events.contains("started"));
        String dir = album.getEncodedTitle() + "/";
        // Phone files are 20000 + id bytes long, so 20071 and 20072 show that each track's own
        // file was copied.
        assertEquals(20071, new File(disk, dir + first.getEncodedTitle() + ".mp3").length());
        assertEquals(20072, new File(disk, dir + second.getEncodedTitle() + ".mp3").length());
        assertTrue(new File(disk, dir + "album_info.xml").isFile());
        assertTrue(new File(disk, "radio_album.xml").isFile());
        assertEquals(2, BaseApplication.instance.dataProvider.getTracks(album).size());
        assertEquals("8000000000", AppConfig.getInstance().getString2("conf_vcar_total_storage"));

        // the user removes the second track from the car: it waits (101) for the next sync
        second.setStatus(101);
        BaseApplication.instance.dataProvider.store.updateTrack(second);
        // Events are cleared so that the first sync's finished event cannot end the next wait.
        events.clear();
        BaseApplication.instance.manager.startSync();
        waitFor(600000, new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("finished");
            }
        });
        assertTrue(new File(disk, dir + first.getEncodedTitle() + ".mp3").isFile());
        // After the second sync the marked track's file is gone and the other track's file
        // remains.
        assertFalse(new File(disk, dir + second.getEncodedTitle() + ".mp3").exists());
    }

    private static long size(File f) {
        // Sums file lengths recursively; listFiles returns null for a plain file, so recursion
        // stops there.
        long sum = f.isFile() ? f.length() : 0;
        File[] files = f.listFiles();
        if (files != null) for (File c : files) sum += size(c);
        return sum;
    }

    /**
     * A downloaded album (tracks at status 20, their files on the phone), and SyncService bound as
     * SyncFacade binds it, with a MenuEventListener recording the sync events.
     */
    private void prepareSync(Album album, Track... tracks) throws Exception {
        // the phone's storage, where downloaded tracks are kept
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BaseApplication.instance.dataProvider.insertAlbum(album);
        for (Track t : tracks) {
            File f = new File(FileUtils.getTrackFilePath(t));
            f.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(f);
            // Each phone file holds 20000 + id zero bytes, for example 20071 for track 71.
            out.write(new byte[20000 + t.getId()]);
            out.close();
            BaseApplication.instance.dataProvider.insertTrack(album, t, 0);
        }
        // SyncService binds HardWareService; Robolectric hands bound services the binders given here
        shadowOf(BaseApplication.instance).setComponentNameAndServiceForBindService(
                new ComponentName(BaseApplication.instance, HardWareService.class), binder);
        // SyncService is created only after HardWareService's binder is registered, so its binding
        // to HardWareService receives that binder.
        sync = Robolectric.buildService(SyncService.class).create();
        shadowOf(BaseApplication.instance).setComponentNameAndServiceForBindService(
                new ComponentName(BaseApplication.instance, SyncService.class), sync.get().onBind(new Intent()));
        // started is recorded once even if several jobs start, while finished is added every time.
        BaseApplication.instance.manager.addListener(new MenuEventListener() {
            public void onJobStarted() {
                if (!events.contains("started")) events.add("started");
            }

            public void onSyncFinished() {
                events.add("finished");
            }

            public void onSyncCancelled() {
                events.add("cancelled");
            }

            public void onSyncPartial() {
                events.add("partial");
            }

            public void onReconnecting() {
                events.add("reconnecting");
            }

            public void onSyncIdle() {
                events.add("idle");
            }
        });
    }

    @Test
    public void syncEndsWhenTheBoxHasLessThan100MbFree() throws Exception {
        connect(1);
        // 60 MiB of capacity, below the 100 MB the sync needs, so the sync ends without copying.
        box.setCapacity(60L * 1024 * 1024);
        Album album = album(901, "装不下的专辑");
        album.setCount(1);
        prepareSync(album, track(album, 91, "一"));
        BaseApplication.instance.manager.startSync();
        waitFor(600000, new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("finished");
            }
        });
        assertEquals(BaseApplication.instance.getString(R.string.sync_space_limited), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(disk, album.getEncodedTitle()).exists());
        assertFalse(new File(disk, "radio_album.xml").exists());
        // Afterwards the provider returns no tracks for the album.
        assertTrue(BaseApplication.instance.dataProvider.getTracks(album).isEmpty());
    }

    @Test
    public void restoresAnAlbumFromItsAlbumInfoOnTheBox() throws Exception {
        connect(1);
        Album album = album(801, "车上的专辑");
        // a track without an album title is left out of the file
        Track untitled = track(album, 83, "三");
        untitled.setAlbumTitle(null);
        album.setTrackList(new ArrayList<Track>(Arrays.asList(track(album, 81, "一"), untitled, track(album, 82, "二"))));
        AlbumXml.saveAlbum(album, new File(disk, album.getEncodedTitle() + "/album_info.xml"));
        // The job reads the album_info file from the box disk, and 9 ends up as the saved album's
        // data order.
        new RestoreJob(binder, album.getEncodedTitle() + "/album_info.xml", 9).setListener(jobRecorder, false);
        waitFor(60000, eventCount(1));
        assertEquals("success", events.get(0));
        Album saved = BaseApplication.instance.dataProvider.getAlbum(801,
                Constants.TrackSource.LANNORIX.getIntValue(), Constants.TrackType.AUDIO.getIntValue());
        assertEquals("车上的专辑", saved.getTitle());
        assertEquals(9, saved.getDataOrder());
        // Two of the three tracks come back; the untitled one is left out.
        assertEquals(2, BaseApplication.instance.dataProvider.getTracks(saved).size());
    }

    /**
     * Albums are typed AUDIO with source LANNORIX, the same pair the restore test reads back.
     */
    private static Album album(int id, String title) {
        Album album = new Album();
        album.setId(id);
        album.setTitle(title);
        album.setType(Constants.TrackType.AUDIO.getIntValue());
        album.setSource(Constants.TrackSource.LANNORIX.getIntValue());
        return album;
    }

    /**
     * Copies the album's id, title, type and source into the track, with status 20, data order
     * equal to the id and an mp3 extension.
     */
    private static Track track(Album album, int id, String title) {
        Track track = new Track();
        track.setId(id);
        track.setTitle(title);
        track.setAlbumId(album.getId());
        track.setAlbumTitle(album.getTitle());
        track.setType(album.getType());
        track.setSource(album.getSource());
        track.setExtension("mp3");
        track.setStatus(20);
        track.setDataOrder(id);
        return track;
    }
}
