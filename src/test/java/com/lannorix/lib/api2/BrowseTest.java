package com.lannorix.lib.api2;

import static com.lannorix.lib.api2.ContentServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ContentServerRule.Recorder;
import com.lannorix.lib.api2.callback.DataCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.HomePage;
import com.lannorix.lib.api2.parser.ApiResponseParser;
import com.lannorix.lib.api2.parser.ResponseParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Browsing the catalogue through ApiProvider and ApiRequest against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    final Context context = RuntimeEnvironment.getApplication();
    final ApiProvider api = ApiProvider.getInstance();

    @Test
    public void homePageHasColumnsWithRecommends() throws Exception {
        final List<List> refreshed = new ArrayList<List>();
        api.loadPageData(context, "car-homepage-fm", new DataCallback() {
            @Override
            public void onRefreshed(List data) {
                refreshed.add(data);
            }
        });
        for (int i = 0; i < 1000 && refreshed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<HomePage> pages = refreshed.get(0);
        assertEquals(2, pages.size());
        assertEquals("热门节目", pages.get(0).getColumn().getTitle());
        assertEquals(2, pages.get(0).getColumn().getColumn());
        // hottest audio album first
        assertEquals("评书三国", pages.get(0).getData_list().get(0).getTitle());
        assertEquals("lannorix://forward/album/1003", pages.get(0).getData_list().get(0).getHref());
    }

    @Test
    public void categoryNavigationListsGroupsWithSubCategories() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "fm");
        ApiConfig config = ApiProvider.getInstance();
        ApiRequest request = new ApiRequest(context, config.apiClient)
                .setUrl(config.buildUrl("/category/nav"), params).useGetMethod().useCache();
        request.assetFallback = "data/category_nav_fm.json";
        request.parser = new ResponseParser();
        List<CategoryGroup> groups = (List<CategoryGroup>) await(execute(request)).response.data;
        assertEquals(2, groups.size());
        assertEquals("有声小说", groups.get(1).getCategory().getTitle());
        assertEquals("历史", groups.get(1).getSubCategories().get(1).getTitle());
    }

    @Test
    public void categoryAlbumsHottestOrNewestAndSubCategories() throws Exception {
        Recorder hottest = new Recorder();
        api.getCategoryAlbums(context, 2, -1, 1, 0, hottest);
        ResultList<Album> albums = (ResultList<Album>) await(hottest).response.data;
        assertEquals(1003, albums.get(0).getId());
        assertFalse(albums.hasNext());

        Recorder newest = new Recorder();
        api.getCategoryAlbums(context, 2, -1, 1, 1, newest);
        assertEquals(1004, ((ResultList<Album>) await(newest).response.data).get(0).getId());

        Recorder subs = new Recorder();
        api.getSubCategories(context, 2, subs);
        assertEquals("武侠", ((ArrayList<SubCategory>) await(subs).response.data).get(0).getTitle());
    }

    @Test
    public void albumTracksArePaged() throws Exception {
        Recorder first = new Recorder();
        api.getAlbumTracks(context, 1001, 1, 2, first);
        Album album = (Album) await(first).response.data;
        assertEquals("相声精选", album.getTitle());
        assertEquals(2, album.getTrackList().size());
        assertEquals(2, album.getTotalPage());

        Recorder second = new Recorder();
        api.getAudioAlbumTracks(context, 1001, 2, 2, second);
        List<Track> rest = ((Album) await(second).response.data).getTrackList();
        assertEquals(1, rest.size());
        assertEquals(100101, rest.get(0).getId());
        assertTrue(rest.get(0).getTrackUrl32kbits().endsWith("/audio/100101.mp3"));
    }

    @Test
    public void trackDetail() throws Exception {
        Recorder recorder = new Recorder();
        api.getTrackDetail(context, 200102, recorder);
        Track track = (Track) await(recorder).response.data;
        assertEquals("星光", track.getTitle());
        assertEquals(2001, track.getAlbumId());
        assertEquals("华语金曲", track.getAlbumTitle());
    }

    @Test
    public void rankListsMostSubscribedAudioAlbumsFirst() throws Exception {
        ApiConfig config = ApiProvider.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("period_type", "week");
        params.put("page", "1");
        params.put("page_size", "20");
        ApiRequest request = new ApiRequest(context, config.client).prepare(config.buildUrl("/rank/subscribe"), params);
        request.parser = new ApiResponseParser();
        ResultList<Album> albums = (ResultList<Album>) await(execute(request)).response.data;
        assertEquals(4, albums.size());
        assertEquals(1003, albums.get(0).getId());
        assertEquals(1004, albums.get(3).getId());
    }

    static Recorder execute(ApiRequest request) {
        Recorder recorder = new Recorder();
        request.execute(recorder);
        return recorder;
    }
}
