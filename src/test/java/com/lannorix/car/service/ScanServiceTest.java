/*
 * Runs the bound ScanService under Robolectric over generated WAV files on a fake external
 * storage, with each file's duration registered for the shadow metadata retriever. setUp builds a
 * music folder and a book folder before each test. The scan helper adds a recording listener,
 * starts a scan, waits for its result or stop, and then removes the listener. The tests check the
 * folders and filters a scan reports, that a result saved to the cache file carries renames and
 * unticked files into the next scan, cancelling a scan, removing a listener during a scan, and
 * that the daily ScanAlarmService alarm adds new files only to albums already saved.
 */
package com.lannorix.car.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.scan.Result;
import com.lannorix.car.scan.ResultFile;
import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.scan.ScanAlbumHelper;
import com.lannorix.car.scan.ScanListener;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Scanning local music through the bound ScanService, the scheduled ScanAlarmService, and turning
 * scanned folders into local albums.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScanServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Road holds two audio files of 65 and 70 s, two of 30 and 10 s and a text file; Story holds
     * one file of 61 s.
     */
    private File road;
    private File story;

    /** Records the events of one scan; the first event may hold the scan until released. */
    static final class Events implements ScanListener {
        /**
         * Holds the calls in order as "start", "result" or "stop". These are copy-on-write lists
         * because callbacks may come from the scan thread while the test thread reads them.
         */
        final List<String> calls = new CopyOnWriteArrayList<String>();
        final List<Integer> progress = new CopyOnWriteArrayList<Integer>();
        /**
         * Counted down by either a result or a stop, so one wait covers both ways a scan ends.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * A count of zero lets await return at once. Tests swap in a latch of count 1 before
         * starting, which pauses the scan inside onScanStart.
         */
        CountDownLatch hold = new CountDownLatch(0);
        /**
         * Written by the callback and read by the test thread once done has been counted down.
         */
        volatile Result result;

        @Override
        public void onScanStart() {
            calls.add("start");
            try {
                // The 5-second bound lets the scan carry on even if a test never releases the
                // latch.
                hold.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // stopScan interrupts the scan thread; the scan goes on to see it is cancelled
            }
        }

        @Override
        public void onScanProgress(int percent, String path) {
            progress.add(percent);
        }

        @Override
        public void onScanResult(Result r) {
            calls.add("result");
            result = r;
            done.countDown();
        }

        @Override
        public void onScanStop() {
            calls.add("stop");
            done.countDown();
        }
    }

    /** An 8-bit mono PCM WAV file of the given length, its duration registered for the retriever. */
    public static File wav(File dir, String name, int rate, int seconds) throws Exception {
        // The mkdirs result is ignored, so a directory that already exists is fine.
        dir.mkdirs();
        File f = new File(dir, name);
        // One byte per sample, mono, so the data length is rate × seconds: 2000 × 65 = 130000
        // bytes for long1.wav.
        int size = rate * seconds;
        // 44 bytes is the length of the canonical RIFF/WAVE header that comes before the samples.
        byte[] out = new byte[44 + size];
        System.arraycopy("RIFF".getBytes("US-ASCII"), 0, out, 0, 4);
        System.arraycopy("WAVEfmt ".getBytes("US-ASCII"), 0, out, 8, 8);
        System.arraycopy("data".getBytes("US-ASCII"), 0, out, 36, 4);
        // Each pair is {offset, 32-bit value}: the RIFF chunk size 36 + size, the fmt chunk length
        // 16, the sample rate, the byte rate (equal to the rate at one byte per sample) and the
        // data length.
        int[][] ints = { { 4, 36 + size }, { 16, 16 }, { 24, rate }, { 28, rate }, { 40, size } };
        for (int[] v : ints) {
            for (int j = 0; j < 4; j++) {
                // Writes the low byte first and shifts by 8 for each later byte, giving the
                // little-endian order WAV uses.
                out[v[0] + j] = (byte) (v[1] >> (8 * j));
            }
        }
        // These 16-bit fields fit in their low byte: format 1 (PCM), 1 channel, block align 1 and
        // 8 bits per sample.
        out[20] = 1;
        out[22] = 1;
        out[32] = 1;
        out[34] = 8;
        for (int i = 0; i < size; i++) {
            // 8-bit WAV samples are unsigned and centred on 128, so a sine of amplitude 50 stays
            // within 78..178.
            out[44 + i] = (byte) (128 + 50 * Math.sin(i / 3.0));
        }
        FileOutputStream os = new FileOutputStream(f);
        os.write(out);
        os.close();
        // what a media decoder reads from the header: data bytes / byte rate
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(size * 1000L / rate));
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // The storage is marked mounted before any file is written under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File ext = Environment.getExternalStorageDirectory();
        road = new File(ext, "Music/Road");
        story = new File(ext, "Books/Story");
        // Durations as the scan sees them: long1 is 130000 B / 2000 B/s = 65 s and 晚风 is 70 s,
        // both kept; short is 120000 B / 4000 B/s = 30 s and tiny is 10 s, both expected among the
        // filters.
        wav(road, "long1.wav", 2000, 65);
        wav(road, "晚风.wav", 2000, 70);
        wav(road, "short.wav", 4000, 30);
        wav(road, "tiny.wav", 2000, 10);
        // At 150000 bytes this is bigger than long1.wav, yet the test expects it in neither the
        // children nor the filters, so size alone does not admit a file.
        FileOutputStream txt = new FileOutputStream(new File(road, "notes.txt"));
        txt.write(new byte[150000]);
        txt.close();
        wav(story, "ch1.wav", 2000, 61);
    }

    private ScanService bind() {
        // Creates the service and unwraps the service field of the binder it returns; the cast
        // requires onBind to return a ScanBinder.
        ScanService service = Robolectric.buildService(ScanService.class).create().get();
        return ((ScanBinder) service.onBind(new Intent(app, ScanService.class))).service;
    }

    private static Events scan(ScanService service, Events events) throws Exception {
        // The listener is removed again after each scan, so repeated scans on one service do not
        // pile up listeners.
        ScanService.getListeners(service).add(events);
        ScanService.startScan(service);
        // A hung scan fails the test after 20 s instead of blocking it.
        assertTrue(events.done.await(20, TimeUnit.SECONDS));
        ScanService.getListeners(service).remove(events);
        return events;
    }

    private static ResultFolder folder(Result result, File dir) {
        // Matches on File equality with the scanned directory and returns null if the scan did not
        // report it.
        for (ResultFolder f : result.folders) {
            if (f.getFile().equals(dir)) {
                return f;
            }
        }
        return null;
    }

    private static ResultFile file(ResultFolder folder, String name) {
        // Matches on the bare file name only.
        for (ResultFile f : folder.children) {
            if (f.getFile().getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void scanFindsFoldersOfLongEnoughAudioAndASecondScanKeepsNamesAndChoices() throws Exception {
        ScanService service = bind();
        Events first = scan(service, new Events());

        assertEquals("start", first.calls.get(0));
        assertEquals("result", first.calls.get(first.calls.size() - 1));
        assertEquals(100, (int) first.progress.get(first.progress.size() - 1));
        // Progress must never go down between two reports.
        for (int i = 1; i < first.progress.size(); i++) {
            assertTrue(first.progress.get(i) >= first.progress.get(i - 1));
        }
        Result result = first.result;
        // Only Road and Story are reported, not their parent folders Music and Books.
        assertEquals(2, result.folders.size());
        ResultFolder roadFolder = folder(result, road);
        assertEquals("Road", roadFolder.getAlbumName());
        assertEquals(2, roadFolder.children.size());
        assertEquals("long1", roadFolder.children.get(0).getTrackName());
        // 65 s is formatted as hours:minutes:seconds, giving 00:01:05.
        assertEquals("00:01:05", roadFolder.children.get(0).getDuration());
        // A newly found file is ticked for adding by default.
        assertTrue(roadFolder.children.get(1).isToAdd());
        assertEquals(1, folder(result, story).children.size());
        assertTrue(result.filters.contains(new File(road, "short.wav").getAbsolutePath()));
        assertTrue(result.filters.contains(new File(road, "tiny.wav").getAbsolutePath()));
        assertFalse(result.filters.contains(new File(road, "notes.txt").getAbsolutePath()));

        // the user renames the folder and unticks a file; adding to the radio saves the result
        roadFolder.setAlbumName("路上");
        file(roadFolder, "晚风.wav").setToAdd(false);
        // The result is serialized by hand under this exact cache file name, which the second scan
        // is expected to read back.
        ObjectOutputStream history = new ObjectOutputStream(new FileOutputStream(new File(app.getCacheDir(), "ResultHistroy")));
        history.writeObject(result);
        history.close();

        Result second = scan(service, new Events()).result;
        ResultFolder again = folder(second, road);
        assertEquals("路上", again.getAlbumName());
        assertFalse(file(again, "晚风.wav").isToAdd());
        assertTrue(file(again, "long1.wav").isToAdd());
        // After 晚风.wav is unticked, only long1.wav is left to add.
        assertEquals(1, again.getToAddSize());

        // chosen files become a local album with its tracks, waiting to sync
        ScanAlbumHelper.convertFolderToAlbum(again);
        // Albums and tracks are looked up by id together with the LOCAL type and source values.
        int local = TrackType.LOCAL.getIntValue();
        Album album = CarDataManager.getAlbumByIdTypeSource(again.getId(), local, TrackSource.LOCAL.getIntValue());
        assertEquals("路上", album.getTitle());
        ResultFile chosen = file(again, "long1.wav");
        Track track = CarDataManager.getTrackByIds(chosen.getId(), again.getId(), local, TrackSource.LOCAL.getIntValue());
        // The scheduled-scan test expects this same status for a track added by the alarm.
        assertEquals(20, track.getStatus());
        // A local track keeps the scanned file's absolute path in its 32 kbit URL field.
        assertEquals(chosen.getFile().getAbsolutePath(), track.getTrackUrl32kbits());
        // The unticked file must not become a track.
        assertNull(CarDataManager.getTrackByIds(file(again, "晚风.wav").getId(), again.getId(), local,
                TrackSource.LOCAL.getIntValue()));
    }

    @Test
    public void stoppingTheScanCancelsIt() throws Exception {
        ScanService service = bind();
        Events events = new Events();
        // A count of 1 pauses the scan in onScanStart, so stopScan is sure to land while the scan
        // is running.
        events.hold = new CountDownLatch(1);
        ScanService.getListeners(service).add(events);
        ScanService.startScan(service);
        ScanService.stopScan(service);
        // Released only after the stop request, so the scan resumes already cancelled; it must end
        // with "stop" and no result.
        events.hold.countDown();
        assertTrue(events.done.await(20, TimeUnit.SECONDS));
        assertEquals("stop", events.calls.get(events.calls.size() - 1));
        assertNull(events.result);
    }

    @Test
    public void aListenerRemovedOnTheMainThreadDuringAScanLeavesTheScanGoingForTheOthers() throws Exception {
        ScanService service = bind();
        CountDownLatch hold = new CountDownLatch(1);
        Events one = new Events();
        Events other = new Events();
        one.hold = hold;
        other.hold = hold;
        ScanService.getListeners(service).add(one);
        ScanService.getListeners(service).add(other);
        ScanService.startScan(service);
        // the first listener told of the start holds the scan while the other is removed, as the
        // scan screen does when it is closed
        long end = System.currentTimeMillis() + 20000;
        // Which listener is told first is not fixed, so the test polls both for up to 20 s.
        while (one.calls.isEmpty() && other.calls.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // The listener told first is the one blocking the scan thread; it is kept and the other is
        // removed from the main thread.
        Events kept = one.calls.isEmpty() ? other : one;
        ScanService.getListeners(service).remove(kept == one ? other : one);
        // The shared latch frees the kept listener now, and would also free the removed one if the
        // scan still called it.
        hold.countDown();
        assertTrue(kept.done.await(20, TimeUnit.SECONDS));
        assertNotNull(kept.result);
    }

    /**
     * Picks the scheduled alarm whose pending intent targets ScanAlarmService by component class
     * name, or returns null if there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm scanAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (ScanAlarmService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void scheduledScanAddsNewFilesToFoldersAlreadyAdded() throws Exception {
        ScanAlarmService.scheduleScan(app);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        ShadowAlarmManager.ScheduledAlarm alarm = scanAlarm(alarms);
        // The first alarm must fall within the last minute before one day from now.
        long inAbout = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(inAbout > AlarmManager.INTERVAL_DAY - 60000 && inAbout <= AlarmManager.INTERVAL_DAY);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();

        // "Story" was added to the radio before; "Road" was not
        int local = TrackType.LOCAL.getIntValue();
        int source = TrackSource.LOCAL.getIntValue();
        // The album id is taken from a ResultFolder for Story, the same id a scan gives that
        // folder.
        Album added = new Album(new ResultFolder(story).getId());
        added.setType(local);
        added.setSource(source);
        added.setTitle("Story");
        assertTrue(CarDataManager.saveAlbum(added));
        // Cancelling this alarm makes the last check see only an alarm the service itself sets.
        alarmManager.cancel(alarm.operation);

        // Delivers the alarm's saved intent, as the alarm would when it fires.
        Robolectric.buildService(ScanAlarmService.class, intent).create().startCommand(0, 1);
        // The track id comes from a ResultFile for the same path the scan will find.
        int ch1 = new ResultFile(new File(story, "ch1.wav")).getId();
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s, idling the main looper each time so work the service posts there
        // runs.
        while (CarDataManager.getTrackByIds(ch1, added.getId(), local, source) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(20, CarDataManager.getTrackByIds(ch1, added.getId(), local, source).getStatus());
        // Road was never saved as an album, so its new files must not create one.
        assertNull(CarDataManager.getAlbumByIdTypeSource(new ResultFolder(road).getId(), local, source));
        // the service sets its next alarm
        assertNotNull(scanAlarm(alarms));
    }
}
