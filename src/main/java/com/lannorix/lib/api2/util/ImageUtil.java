/*
 * Per-call corner radius and margin in pixels for ImageLoader2.
 */
package com.lannorix.lib.api2.util;

/**
 * 显示图片时的圆角和边距（像素），作为 ImageLoader2 的第四个参数，优先于选项里的圆角。
 */
public class ImageUtil {

    /**
     * 0 means no override, so the dp corner from the options is kept.
     */
    public int cornerRadius;
    public int margin;

    public ImageUtil() {
    }
}
