/*
 * Reads the data of the latest updated contents answer, which is a bare JSON array rather than a
 * paged object, into a plain ArrayList of Track in array order.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.model.Track;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * /album/LatestUpdatedContents: the album's new tracks (ArrayList of Track).
 */
public class LatestUpdatedContentsParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) throws JSONException {
        // An empty array gives an empty list; an element that is not an object makes getJSONObject
        // throw.
        JSONArray array = (JSONArray) data;
        ArrayList<Track> tracks = new ArrayList<Track>();
        for (int i = 0; i < array.length(); i++) {
            tracks.add(parseTrack(array.getJSONObject(i)));
        }
        return tracks;
    }
}
