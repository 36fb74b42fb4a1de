package com.lannorix.lib.api2.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Keys made from device keys, safe inside preference keys and file names. */
public class KeyUtil {

    /** The lower-case hex md5 of {@code deviceKey} (UTF-8); null counts as "". */
    public static String toKey(String deviceKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Md5Utils.toHex(digest.digest((deviceKey == null ? "" : deviceKey).getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
