/*
 * Rounds the corners of a bitmap by drawing it through a rounded mask into a new ARGB bitmap,
 * leaving the source untouched.
 */
package com.lannorix.lib.api2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 位图工具。
 */
public class BitmapUtils {

    /** 返回圆角为 radius 像素的新位图。 */
    public static Bitmap getRoundedCornerBitmap(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // ARGB_8888 is needed so the cut corners can be fully transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        // The rounded rectangle is drawn first as an opaque mask; radius 0 gives plain square
        // corners.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, so everything outside the
        // rounded shape stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }
}
