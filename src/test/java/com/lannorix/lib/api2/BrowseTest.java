/*
 * Starts the content server through ContentServerRule, asks ApiProvider for the detail of track
 * 200102, and checks the title, album id and album title parsed from the served catalogue.
 */
package com.lannorix.lib.api2;

import static com.lannorix.lib.api2.ContentServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ContentServerRule.Recorder;
import com.lannorix.lib.api2.model.Track;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A track's detail through ApiProvider, as a search result asks for it before playing (no screen test goes there). */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    final Context context = RuntimeEnvironment.getApplication();
    final ApiProvider api = ApiProvider.getInstance();

    @Test
    public void trackDetail() throws Exception {
        Recorder recorder = new Recorder();
        api.getTrackDetail(context, 200102, recorder);
        // await runs the main looper until onFinish or 10 s; response holds the last success or
        // failure, whose data is cast to Track.
        Track track = (Track) await(recorder).response.data;
        assertEquals("星光", track.getTitle());
        assertEquals(2001, track.getAlbumId());
        assertEquals("华语金曲", track.getAlbumTitle());
    }
}
