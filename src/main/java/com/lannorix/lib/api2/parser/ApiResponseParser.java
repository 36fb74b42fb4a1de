package com.lannorix.lib.api2.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of albums (ResultList of Album, with hasNext).
 */
public class ApiResponseParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) throws JSONException {
        return parseAlbums((JSONObject) data);
    }
}
