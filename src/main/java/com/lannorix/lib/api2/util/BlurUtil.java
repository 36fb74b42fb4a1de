/*
 * Blurs a bitmap by reading its pixels into an int array, running a horizontal box average into a
 * scratch array and a vertical one back, then writing the result into a new ARGB bitmap.
 */
package com.lannorix.lib.api2.util;

import android.graphics.Bitmap;

/**
 * 位图模糊：水平、竖直各做一次盒式均值，返回新位图，原图不变。
 */
public class BlurUtil {

    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less skips both passes and returns an unblurred copy.
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            boxPass(pixels, temp, width, height, radius, true);
            // The vertical pass reads the horizontal result, so the two passes together average a
            // square of side 2 × radius + 1.
            boxPass(temp, pixels, width, height, radius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /** 沿一行（或一列）对 [i-radius, i+radius] 取平均，边界外的点不计。 */
    private static void boxPass(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            // A sliding window: each step adds the pixel at i + radius and drops the one at i -
            // radius - 1, writing only once i reaches 0. For radius 1 and length 3, out[0]
            // averages p0 and p1, out[1] averages p0 to p2, and out[2] averages p1 and p2.
            for (int i = -radius; i < length; i++) {
                int add = i + radius;
                if (add < length) {
                    int p = in[index(line, add, width, horizontal)];
                    // The unsigned shift keeps the alpha byte positive.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0) {
                    int p = in[index(line, remove, width, horizontal)];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                if (i >= 0) {
                    // The window always includes position i, so count is at least 1 here; each
                    // channel is truncated by integer division.
                    out[index(line, i, width, horizontal)] = ((a / count) << 24) | ((r / count) << 16)
                            | ((g / count) << 8) | (b / count);
                }
            }
        }
    }

    /**
     * A horizontal pass walks row line; a vertical pass walks column line, with pos as the row.
     */
    private static int index(int line, int pos, int width, boolean horizontal) {
        return horizontal ? line * width + pos : pos * width + line;
    }
}
