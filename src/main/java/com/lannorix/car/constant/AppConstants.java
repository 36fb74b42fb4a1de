package com.lannorix.car.constant;

/**
 * App-wide values. The img_size_* dimensions are filled in by BaseApplication at start-up. The image
 * presets are handed to ImageDisplayOptions as its spec: the corner radius in dp the loaded image is
 * drawn with (0 = square corners).
 */
public class AppConstants {

    public static int imgSizeFull;
    public static int imgSizeOneThird;
    public static int imgSizeOneSecond;
    public static int imgSizeSmallest;
    public static int imgSizeNormal;
    public static int imgSizeSmall;

    public static final int ALBUM_IMAGE_DISPLAYER = 4;
    public static final int ALBUM_IMAGE_SPEC = 4;
    public static final int ALBUM_IMAGE_STYLE = 4;
    public static final int CATEGORY_IMAGE_SPEC = 4;
    public static final int COVER_STYLE = 0;
    public static final int DEFAULT_DISPLAY_CONFIG = 0;
    public static final int DEFAULT_IMAGE_CONFIG = 0;
    public static final int IMAGE_CONFIG = 4;
    public static final int IMAGE_OPTION = 0;
    public static final int LIST_IMAGE_STYLE = 4;
    public static final int RECOMMEND_IMAGE_STYLE = 4;
    public static final int TOPIC_IMAGE_STYLE = 4;
    public static final int TRACK_IMAGE_STYLE = 4;
    public static int imageDisplayer = ALBUM_IMAGE_DISPLAYER;

    /** Cache key of the signed-in user's head image. */
    public static final String USER_HEAD_CACHE_KEY = "user_head";
}
