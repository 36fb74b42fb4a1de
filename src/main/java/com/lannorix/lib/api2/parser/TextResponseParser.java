package com.lannorix.lib.api2.parser;

/**
 * The data as text (the terms page HTML).
 */
public class TextResponseParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) {
        return String.valueOf(data);
    }
}
