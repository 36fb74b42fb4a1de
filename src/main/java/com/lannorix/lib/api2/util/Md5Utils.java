package com.lannorix.lib.api2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** md5 checks of files. */
public class Md5Utils {

    /**
     * True when {@code file} exists and its md5 is {@code expectedMd5} (hex, any case). A missing or
     * unreadable file, or no expected value, gives false.
     */
    public static boolean checkMd5(File file, String expectedMd5) {
        if (file == null || !file.isFile() || expectedMd5 == null || expectedMd5.trim().length() == 0) {
            return false;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest()).equalsIgnoreCase(expectedMd5.trim());
        } catch (IOException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /** {@code bytes} as lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xf, 16));
            builder.append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }
}
