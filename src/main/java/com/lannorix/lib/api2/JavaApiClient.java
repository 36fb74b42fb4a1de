package com.lannorix.lib.api2;

/**
 * Kinds of statistics files uploaded to the content server.
 */
public class JavaApiClient {

    public enum FileType {
        play, start, event
    }
}
