/*
 * Static screen helpers: dp to pixel conversion, screen and status bar sizes with a fallback for
 * old platforms, a timed height animation, and null-or-empty checks for lists, arrays and maps.
 */
package com.lannorix.car.util;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.List;
import java.util.Map;

/**
 * UI相关的工具。
 */
public final class UiUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Resources resources, float dp){
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Shorthand that reads the density from the context's resources.
     */
    public static int dpToPx(Context context, float dp){
        return UiUtils.dpToPx(context.getResources(), dp);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2) // for Display.getSize
    public static int getScreenHeight(Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        int screenHeight;
        // Above HONEYCOMB_MR1 means API 13 or later, where Display.getSize exists; older systems
        // use the deprecated getHeight.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point outSize = new Point();
            display.getSize(outSize);
            screenHeight = outSize.y;
        } else {
            //noinspection deprecation
            screenHeight = display.getHeight();
        }
        return screenHeight;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2) // for Display.getSize
    public static int getScreenWidth(Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        int screenWidth;
        // Same version split as getScreenHeight, reading the width instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            Point outSize = new Point();
            display.getSize(outSize);
            screenWidth = outSize.x;
        } else {
            //noinspection deprecation
            screenWidth = display.getWidth();
        }
        return screenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // The platform's own dimension is looked up by name; a missing one yields id 0, and the
        // method then returns 0.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = context.getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    /** 是否4.4以上的系统 */
    public static boolean isKitKatOrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 动态改变高度
     * @param view 被改变的View
     * @param fromHeight 起始高度
     * @param toHeight 最终高度
     */
    public static void animateViewHeight(View view, int fromHeight, int toHeight){
        // The animator runs 0 to 100 linearly over 200 ms; HeightAnimatorUpdateListener turns each
        // value into a height, and ClearAnimationListener clears the view's animation at the end.
        ValueAnimator heightAnim = ValueAnimator.ofInt(0, 100);
        heightAnim.addUpdateListener(new HeightAnimatorUpdateListener(view, fromHeight, toHeight));
        heightAnim.addListener(new ClearAnimationListener(view));
        heightAnim.setInterpolator(new LinearInterpolator());
        heightAnim.setDuration(200);
        heightAnim.setTarget(view);
        heightAnim.start();
    }

    /** List 是否为null或者为空 */
    public static boolean isListEmpty(List collection){
        // A null list counts as empty, so callers need no separate null check.
        return collection == null || collection.size() == 0;
    }

    /** 数组是否为null或者为空 */
    public static <T> boolean isArrayEmpty(T[] objs){
        return objs == null || objs.length == 0;
    }

    /** Map是否为null或者为空 */
    public static boolean isMapEmpty(Map map){
        return map == null || map.size() == 0;
    }
}
