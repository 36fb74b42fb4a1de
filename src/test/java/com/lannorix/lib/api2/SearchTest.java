package com.lannorix.lib.api2;

import static com.lannorix.lib.api2.ContentServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ContentServerRule.Recorder;
import com.lannorix.lib.api2.model.SearchList;
import com.lannorix.lib.api2.parser.ListParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The four searches of SearchResultFragment, sent the way it sends them. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    static SearchList search(String path, int kind, String word) throws Exception {
        ApiConfig api = ApiProvider.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("search_word", word);
        params.put("page", "1");
        params.put("page_size", "30");
        ApiRequest request = new ApiRequest(RuntimeEnvironment.getApplication(), api.client).setRequest(api.buildUrl(path), params);
        request.parser = new ListParser(kind);
        Recorder recorder = new Recorder();
        request.execute(recorder);
        return (SearchList) await(recorder).response.data;
    }

    @Test
    public void songsMatchTheWord() throws Exception {
        SearchList found = search("/search/song", 4, "星");
        assertEquals(1, found.getTrackList().size());
        assertEquals("星光", found.getTrackList().get(0).getTitle());
    }

    @Test
    public void contentsAreAudioTracks() throws Exception {
        SearchList found = search("/search/content", 1, "相声");
        assertEquals(3, found.getTrackList().size());
        assertTrue(found.getAlbumList().isEmpty());
    }

    @Test
    public void albumsAreAudioAlbums() throws Exception {
        SearchList found = search("/search/album", 2, "三国");
        assertEquals(1, found.getAlbumList().size());
        assertEquals(1003, found.getAlbumList().get(0).getId());
    }

    @Test
    public void songListsAreMusicAlbums() throws Exception {
        SearchList found = search("/search/songlist", 5, "金曲");
        assertEquals("华语金曲", found.getAlbumList().get(0).getTitle());
        assertTrue(search("/search/songlist", 5, "三国").getAlbumList().isEmpty());
    }

    @Test
    public void aWordThatMatchesNothingGivesAnEmptyList() throws Exception {
        assertTrue(search("/search/song", 4, "不存在的词").getTrackList().isEmpty());
    }
}
