package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.model.SearchList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果 (SearchList): kinds 4 (songs) and 1 (contents) fill the track list, kinds 2 (albums)
 * and 5 (song lists) the album list.
 */
public class ListParser extends ResponseParser {

    final int kind;

    public ListParser(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object parseData(Object data) throws JSONException {
        SearchList list = new SearchList();
        if (kind == 4 || kind == 1) {
            list.setTrackList(parseTracks((JSONObject) data));
        } else {
            list.setAlbumList(parseAlbums((JSONObject) data));
        }
        return list;
    }
}
