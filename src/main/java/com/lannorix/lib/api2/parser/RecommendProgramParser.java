/*
 * Reads a recommend more page into a Column whose result list mixes topics, tracks and albums in
 * the order of the page's list array. Each item's kind string picks the reader, and the page's
 * has_next flag is copied onto the list.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.model.Column;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Topic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * /recommend/more: a Column whose result list holds the topics, albums and tracks of the page
 * (each item's "kind").
 */
public class RecommendProgramParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) throws JSONException {
        JSONObject page = (JSONObject) data;
        JSONArray array = page.getJSONArray("list");
        ResultList<Program> list = new ResultList<Program>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // The kind is compared exactly: only "topic" and "track" get their own branch, so any
            // other kind, an empty one or a missing one, is read as an album.
            String kind = item.optString("kind");
            if ("topic".equals(kind)) {
                Topic topic = new Topic();
                topic.setId(item.optInt("id"));
                topic.setTitle(item.optString("title"));
                topic.setDescription(item.optString("description"));
                topic.setImageUrl(item.optString("image_url"));
                list.add(topic);
            } else if ("track".equals(kind)) {
                list.add(parseTrack(item));
            } else {
                list.add(parseAlbum(item));
            }
        }
        list.setHasNext(page.optBoolean("has_next"));
        // The Column is fresh and carries nothing but the result list; its other fields keep their
        // defaults.
        Column column = new Column();
        column.setResultList(list);
        return column;
    }
}
