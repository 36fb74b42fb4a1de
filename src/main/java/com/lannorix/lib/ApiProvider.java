/*
 * Builds the app's catalogue requests on top of ApiConfig's request code. Each public method turns
 * its arguments into string parameters and a path, and names a parser that turns the answer's data
 * into model objects. The parsers are shared constants, and a single instance is reached through
 * three static getters. loadPageData builds its request directly, so it can use GET with the cache
 * and report cached and fresh sections to separate callbacks.
 */
package com.lannorix.lib;

import android.content.Context;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.callback.DataCallback;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model2.Column;
import com.lannorix.lib.api2.model2.HomePage;
import com.lannorix.lib.api2.model2.Recommend;
import com.lannorix.lib.api2.parser.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容接口: the catalogue requests of the app. Every answer reaches the callback on the main thread.
 */
public class ApiProvider extends ApiConfig {

    /**
     * Created once with the class; getInstance, getApiConfig and getConfig all return this same
     * object.
     */
    private static final ApiProvider instance = new ApiProvider();

    /**
     * Each parser casts the answer's data to the shape its endpoint sends, a JSONArray or a
     * JSONObject; any other shape ends in a ClassCastException.
     */
    static final ResponseParser SUB_CATEGORIES = new ResponseParser() {
        @Override
        protected Object parseData(Object data) throws JSONException {
            return parseSubCategories((JSONArray) data);
        }
    };

    static final ResponseParser ALBUM = new ResponseParser() {
        @Override
        protected Object parseData(Object data) throws JSONException {
            return parseAlbum((JSONObject) data);
        }
    };

    static final ResponseParser TRACK = new ResponseParser() {
        @Override
        protected Object parseData(Object data) {
            return parseTrack((JSONObject) data);
        }
    };

    /**
     * Example: data [3, 8] gives the list [3, 8]. getInt throws JSONException on an element that
     * can't be read as an int.
     */
    static final ResponseParser ALBUM_IDS = new ResponseParser() {
        @Override
        protected Object parseData(Object data) throws JSONException {
            JSONArray array = (JSONArray) data;
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.getInt(i));
            }
            return ids;
        }
    };

    /** The sections of a home page: each column with its recommends. */
    static final ResponseParser HOME_PAGES = new ResponseParser() {
        @Override
        protected Object parseData(Object data) throws JSONException {
            JSONArray array = (JSONArray) data;
            List<HomePage> pages = new ArrayList<HomePage>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // column and data_list are required: getJSONObject and getJSONArray throw
                // JSONException when either is missing. The other fields fall back to opt
                // defaults.
                JSONObject columnJson = json.getJSONObject("column");
                Column column = new Column();
                column.setId(columnJson.optInt("id"));
                column.setTitle(columnJson.optString("title"));
                column.setHref(columnJson.optString("href"));
                column.setRedirect_words(columnJson.optString("redirect_words"));
                // A missing column count defaults to 1; the other optInt fields default to 0.
                column.setColumn(columnJson.optInt("column", 1));
                List<Recommend> recommends = new ArrayList<Recommend>();
                JSONArray list = json.getJSONArray("data_list");
                for (int j = 0; j < list.length(); j++) {
                    JSONObject item = list.getJSONObject(j);
                    Recommend recommend = new Recommend();
                    recommend.setTitle(item.optString("title"));
                    recommend.setSub_title(item.optString("sub_title"));
                    recommend.setImage_url(item.optString("image_url"));
                    recommend.setHref(item.optString("href"));
                    recommend.setType(item.optInt("type"));
                    recommends.add(recommend);
                }
                HomePage page = new HomePage();
                page.setColumn(column);
                page.setData_list(recommends);
                // A section without show_type is shown as a grid.
                page.setShow_type(json.optInt("show_type", HomePage.SHOW_TYPE_GRID));
                pages.add(page);
            }
            return pages;
        }
    };

    public static ApiProvider getInstance() {
        return instance;
    }

    public static ApiConfig getApiConfig() {
        return instance;
    }

    public static ApiConfig getConfig() {
        return instance;
    }

    /** The sub-categories (ArrayList of SubCategory) of a category. */
    public void getSubCategories(Context context, long categoryId, ApiCallback callback) {
        // params gives a mutable map holding the id as a decimal string, for example
        // category_id=12.
        request(context, "/category/sub", params("category_id", categoryId), SUB_CATEGORIES, callback);
    }

    /** A page of a category's albums; tab 0 hottest, 1 newest. */
    public void getCategoryAlbums(Context context, int categoryId, int subCategoryId, int page, int tab, ApiCallback callback) {
        // requestProgramList is inherited from ApiConfig and gets the arguments unchanged.
        requestProgramList(context, categoryId, subCategoryId, page, tab, callback);
    }

    /** The album with a page of its tracks. */
    public void getAlbumTracks(Context context, long albumId, int page, int pageSize, ApiCallback callback) {
        // Same path and parser as getAudioAlbumTracks; only the method name differs.
        albumRequest(context, "/album/tracks", albumId, page, pageSize, callback);
    }

    /** A 360 recommend album with its tracks, most played first. */
    public void getRecommendTracks(Context context, long albumId, ApiCallback callback) {
        request(context, "/album/recommend", params("album_id", albumId), ALBUM, callback);
    }

    /** A song list (music album) with a page of its songs. */
    public void getMusicAlbumTracks(Context context, long albumId, int page, int pageSize, ApiCallback callback) {
        albumRequest(context, "/songlist/tracks", albumId, page, pageSize, callback);
    }

    /** A 360 music album with all its songs. */
    public void get360AlbumTracks(Context context, long albumId, ApiCallback callback) {
        request(context, "/m360/tracks", params("album_id", albumId), ALBUM, callback);
    }

    public void getAudioAlbumTracks(Context context, long albumId, int page, int pageSize, ApiCallback callback) {
        albumRequest(context, "/album/tracks", albumId, page, pageSize, callback);
    }

    /** One track (Track). */
    public void getTrackDetail(Context context, long trackId, ApiCallback callback) {
        request(context, "/track/detail", params("track_id", trackId), TRACK, callback);
    }

    public void getAlbumDetail(Context context, long albumId, int page, int pageSize, ApiCallback callback) {
        albumRequest(context, "/album/detail", albumId, page, pageSize, callback);
    }

    /**
     * The sections of a home page (List of HomePage): onRefreshed with the server's answer, or
     * onLoaded with the last kept copy when the network fails.
     */
    public void loadPageData(Context context, String pageType, final DataCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", pageType);
        // Unlike the requests sent through request, this one is GET and uses the cache. Its parser
        // is set on the request object instead of being passed in.
        ApiRequest request = new ApiRequest(context, this).prepare(buildUrl("/homepage"), params).useGetMethod().useCache();
        request.parser = HOME_PAGES;
        request.execute(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Fresh data goes to onRefreshed and cached data to onLoaded, so the caller can
                // tell the two apart.
                callback.onRefreshed((List) response.data);
            }

            @Override
            public void onCacheLoaded(ApiResponse response) {
                callback.onLoaded((List) response.data);
            }
        });
    }

    /**
     * Sends the marked (newest known) track of each album and the time of the last check
     * (seconds); the answer is the ids of the albums that have newer tracks (ArrayList of Integer).
     */
    public void fetchUpdatedAlbums(Context context, long lastTime, Collection<Track> markedTracks, ApiCallback callback) {
        // Example: track 42 of album 5 and track 77 of album 9 give
        // [{"album_id":5,"track_id":42},{"album_id":9,"track_id":77}], sent as one string
        // parameter.
        JSONArray marks = new JSONArray();
        try {
            for (Track track : markedTracks) {
                marks.put(new JSONObject().put("album_id", track.getAlbumId()).put("track_id", track.getId()));
            }
        } catch (JSONException e) {
            // The checked JSONException from put is rethrown unchecked, so it reaches the caller
            // directly instead of the callback.
            throw new IllegalStateException(e);
        }
        Map<String, String> params = new HashMap<String, String>();
        // lastTime is sent as a decimal string next to the marks.
        params.put("last_date", String.valueOf(lastTime));
        params.put("marks", marks.toString());
        request(context, "/album/updated", params, ALBUM_IDS, callback);
    }

    /**
     * Shared by the album endpoints that take paging, parsed with ALBUM. Example: album 7, page 2,
     * size 20 gives album_id=7, page=2, page_size=20.
     */
    void albumRequest(Context context, String path, long albumId, int page, int pageSize, ApiCallback callback) {
        Map<String, String> params = params("album_id", albumId);
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        request(context, path, params, ALBUM, callback);
    }

    /**
     * Returns a new HashMap on every call, so callers such as albumRequest can add keys to it.
     */
    static Map<String, String> params(String key, long id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, String.valueOf(id));
        return params;
    }
}
