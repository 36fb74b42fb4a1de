/*
 * Turns an API answer body into an ApiResponse: parse reads the top-level code and message and,
 * only when code is 0, hands the raw data value to parseData. Each subclass overrides parseData to
 * build its own model, and the static readers for albums, tracks, pages and sub categories are
 * shared so every parser maps those objects the same way. The base parseData reads the category
 * navigation array. The base class keeps no state, so one instance can parse many bodies.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.model.Track;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析接口返回: {"code":0,"message":"...","data":...}. The data of a code-0 answer goes through
 * parseData, which the other parsers override; this one reads the category navigation
 * (/category/nav) into a list of CategoryGroup.
 */
public class ResponseParser {

    /**
     * A missing code reads -1, so an answer without one counts as a failure and data is never
     * parsed; the message is copied for every code so a failure can still be shown. A body that is
     * not a JSON object throws JSONException.
     */
    public ApiResponse parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        ApiResponse response = new ApiResponse();
        response.code = json.optInt("code", -1);
        response.message = json.optString("message");
        if (response.code == 0) {
            // opt passes whatever JSON value sits under data, or null when the key is absent; each
            // override casts it to the shape it expects.
            response.data = parseData(json.opt("data"));
        }
        return response;
    }

    /**
     * Each array entry must look like {"category":{...},"track_type":n,"sub_categories":[...]}; an
     * entry without a category object throws, while missing scalar keys read 0 or "". Group order
     * follows the array.
     */
    protected Object parseData(Object data) throws JSONException {
        JSONArray array = (JSONArray) data;
        List<CategoryGroup> groups = new ArrayList<CategoryGroup>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            JSONObject json = item.getJSONObject("category");
            Category category = new Category();
            category.setId(json.optInt("id"));
            category.setTitle(json.optString("title"));
            category.setImageUrl(json.optString("image_url"));
            CategoryGroup group = new CategoryGroup();
            group.setCategory(category);
            group.setTrackType(item.optInt("track_type"));
            // optJSONArray gives null when sub_categories is absent, which parseSubCategories
            // turns into an empty list.
            group.setSubCategories(parseSubCategories(item.optJSONArray("sub_categories")));
            groups.add(group);
        }
        return groups;
    }

    /**
     * A null array yields an empty list rather than null, because the null check sits in the loop
     * condition.
     */
    public static ArrayList<SubCategory> parseSubCategories(JSONArray array) throws JSONException {
        ArrayList<SubCategory> list = new ArrayList<SubCategory>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            list.add(new SubCategory(json.optInt("id"), json.optString("title")));
        }
        return list;
    }

    /** An album, with its tracks when the answer holds them. */
    public static Album parseAlbum(JSONObject json) throws JSONException {
        // Every scalar key is optional: an absent int reads 0 and an absent string reads "".
        Album album = new Album(json.optInt("id"));
        album.setTitle(json.optString("title"));
        album.setImageUrl(json.optString("image_url"));
        album.setDescription(json.optString("description"));
        album.setType(json.optInt("type"));
        album.setSource(json.optInt("source"));
        album.setSortType(json.optInt("sort_type"));
        album.setSubCategoryId(json.optInt("sub_category_id"));
        album.setSubCategoryTitle(json.optString("sub_category_title"));
        album.setTags(json.optString("tags"));
        album.setCount(json.optInt("track_count"));
        album.setTotalPage(json.optInt("total_page"));
        // the album's intro voice (table_voice.voice_url); none when the answer has no address
        album.setVoiceUrl(json.optString("voice_url", null));
        JSONArray tracks = json.optJSONArray("tracks");
        // The track list is only set when the album object carries a tracks array, so albums from
        // a list page keep whatever Album holds by default.
        if (tracks != null) {
            ArrayList<Track> list = new ArrayList<Track>();
            for (int i = 0; i < tracks.length(); i++) {
                list.add(parseTrack(tracks.getJSONObject(i)));
            }
            album.setTrackList(list);
        }
        return album;
    }

    /**
     * Uses only opt getters, so it never throws on missing keys; an empty object yields id 0, play
     * count 0 and empty strings. file_size is read as a long so sizes past the int range still
     * fit.
     */
    public static Track parseTrack(JSONObject json) {
        Track track = new Track();
        track.setId(json.optInt("id"));
        track.setAlbumId(json.optInt("album_id"));
        track.setTitle(json.optString("title"));
        track.setAlbumTitle(json.optString("album_title"));
        track.setImageUrl(json.optString("image_url"));
        track.setAlbumImageUrl(json.optString("image_url"));
        track.setTrackUrl32kbits(json.optString("mp3_url"));
        track.setExtension(json.optString("extension"));
        track.setDuration(json.optString("duration"));
        track.setSinger(json.optString("singer"));
        track.setPlayCount(json.optInt("play_count"));
        track.setFileSize32kbits(json.optLong("file_size"));
        track.setType(json.optInt("type"));
        track.setSource(json.optInt("source"));
        return track;
    }

    /** A page {"list":[...],"has_next":...} of albums. */
    public static ResultList<Album> parseAlbums(JSONObject page) throws JSONException {
        ResultList<Album> list = new ResultList<Album>();
        // getJSONArray throws JSONException when the page has no list, whereas an absent has_next
        // simply reads false.
        JSONArray array = page.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            list.add(parseAlbum(array.getJSONObject(i)));
        }
        list.setHasNext(page.optBoolean("has_next"));
        return list;
    }

    /** A page {"list":[...],"has_next":...} of tracks. */
    public static ResultList<Track> parseTracks(JSONObject page) throws JSONException {
        ResultList<Track> list = new ResultList<Track>();
        // Same page shape and rules as parseAlbums: list is required, has_next defaults to false.
        JSONArray array = page.getJSONArray("list");
        for (int i = 0; i < array.length(); i++) {
            list.add(parseTrack(array.getJSONObject(i)));
        }
        list.setHasNext(page.optBoolean("has_next"));
        return list;
    }
}
