/*
 * Shows images through the Universal Image Loader singleton. Every public overload wraps the view,
 * takes a Context from it and funnels into the private displayImage, which has buildOptions turn
 * the ImageDisplayOptions and optional ImageUtil into one DisplayImageOptions. The singleton must
 * already be initialised with a configuration, or the library throws.
 */
package com.lannorix.lib.api2.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 基于 Universal-Image-Loader 的图片显示：占位图、内存和磁盘缓存、圆角。
 */
public class ImageLoader2 {

    public static void displayImage(String url, ImageView imageView, ImageDisplayOptions options) {
        displayImage(url, new ImageViewAware(imageView), options, null, imageView.getContext());
    }

    public static void displayImage(String url, ImageAware imageAware, ImageDisplayOptions options) {
        android.view.View view = imageAware.getWrappedView();
        // An ImageAware without a wrapped view gives a null context, and buildOptions then skips
        // the dp corner.
        displayImage(url, imageAware, options, null, view != null ? view.getContext() : null);
    }

    public static void displayImage(String url, ImageView imageView, ImageDisplayOptions options, ImageUtil util) {
        displayImage(url, new ImageViewAware(imageView), options, util, imageView.getContext());
    }

    public static void display(String url, ImageView imageView, ImageDisplayOptions options, ImageUtil util) {
        displayImage(url, imageView, options, util);
    }

    private static void displayImage(String url, ImageAware imageAware, ImageDisplayOptions options,
            ImageUtil util, Context context) {
        ImageLoader.getInstance().displayImage(url, imageAware, buildOptions(options, util, context));
    }

    /**
     * Caching in memory and on disk is always on, and images decode as RGB_565. The placeholder is
     * used for loading, an empty address and failure alike.
     */
    static DisplayImageOptions buildOptions(ImageDisplayOptions options, ImageUtil util, Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        int cornerPx = 0;
        int marginPx = 0;
        if (options != null) {
            builder.showImageOnLoading(options.placeholderRes)
                    .showImageForEmptyUri(options.placeholderRes)
                    .showImageOnFail(options.placeholderRes);
            if (options.getCornerDp() > 0 && context != null) {
                // Converts dp to pixels with the display density: 8 dp on a density 2 screen
                // becomes 16 px.
                cornerPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, options.getCornerDp(),
                        context.getResources().getDisplayMetrics());
            }
        }
        if (util != null) {
            // A positive ImageUtil corner replaces the dp corner, so cornerRadius 10 gives 10 px
            // whatever the options hold. The margin comes only from ImageUtil.
            if (util.cornerRadius > 0) {
                cornerPx = util.cornerRadius;
            }
            marginPx = util.margin;
        }
        // The rounded displayer is chosen when either the corner or the margin is above 0;
        // otherwise images are set as they are.
        if (cornerPx > 0 || marginPx > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerPx, marginPx));
        } else {
            builder.displayer(new SimpleBitmapDisplayer());
        }
        return builder.build();
    }
}
