package com.lannorix.lib.api2.util;

import android.graphics.Bitmap;

/**
 * 与 {@link BlurUtil#blur(Bitmap, int)} 相同。
 */
public class BitmapBlurUtil {

    public static Bitmap blur(Bitmap source, int radius) {
        return BlurUtil.blur(source, radius);
    }
}
