/*
 * Holds a placeholder image resource plus several int fields that can each carry the corner size
 * in dp. getCornerDp resolves them to one value for ImageLoader2.
 */
package com.lannorix.lib.api2.util;

/**
 * 图片显示选项：占位图和圆角规格（dp，0 为直角）。
 * 规格在调用处有多个字段名（imageStyle、displayStyle、imageSpec、style、displayer、
 * defaultConfig、displayConfig、imageConfig），都表示同一个圆角，取其中不为 0 的值。
 */
public class ImageDisplayOptions {

    /** 加载中、地址为空或失败时显示的图 */
    public int placeholderRes;

    /**
     * Checked first by getCornerDp, so a non-zero spec wins over every other corner field.
     */
    public int spec;
    public int imageStyle;
    public int displayStyle;
    public int imageSpec;
    public int style;
    public int displayer;
    public int defaultConfig;
    public int displayConfig;
    public int imageConfig;

    /** 缓存键（用户头像用） */
    public String cacheKey;

    public ImageDisplayOptions(int placeholderRes) {
        this(placeholderRes, 0);
    }

    public ImageDisplayOptions(int placeholderRes, int spec) {
        this.placeholderRes = placeholderRes;
        this.spec = spec;
    }

    /** 圆角（dp） */
    public int getCornerDp() {
        // Returns the first non-zero value in this order, so with spec 0 and style 8 the result is
        // 8. A negative value is returned too, but ImageLoader2 only rounds when it is above 0.
        int[] values = { spec, imageStyle, displayStyle, imageSpec, style, displayer, defaultConfig,
                displayConfig, imageConfig };
        for (int value : values) {
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }
}
