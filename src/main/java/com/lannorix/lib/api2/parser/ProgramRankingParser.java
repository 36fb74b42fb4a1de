/*
 * Reads a song ranking page into a ResultList of Program, reusing the shared track reader.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * /songRanking: a page of tracks as a ResultList of Program.
 */
public class ProgramRankingParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) throws JSONException {
        // A new list is built, so hasNext is read again from the same page; the flag set inside
        // parseTracks is not carried over by addAll.
        ResultList<Program> list = new ResultList<Program>();
        list.addAll(parseTracks((JSONObject) data));
        list.setHasNext(((JSONObject) data).optBoolean("has_next"));
        return list;
    }
}
