package com.lannorix.lib.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL helpers. */
public class UrlUtil {

    /**
     * {@code url} with every segment of its path percent-encoded in {@code charset} (a blank becomes
     * %20); the scheme, the host and the slashes stay as they are. An unknown charset leaves the url
     * unchanged.
     */
    public static String encode(String url, String charset) {
        if (url == null) {
            return null;
        }
        int schemeEnd = url.indexOf("://");
        int pathStart = url.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
        if (pathStart < 0) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url.substring(0, pathStart));
        String[] segments = url.substring(pathStart).split("/", -1);
        try {
            for (int i = 0; i < segments.length; i++) {
                if (i > 0) {
                    builder.append('/');
                }
                builder.append(URLEncoder.encode(segments[i], charset).replace("+", "%20"));
            }
        } catch (UnsupportedEncodingException e) {
            return url;
        }
        return builder.toString();
    }
}
