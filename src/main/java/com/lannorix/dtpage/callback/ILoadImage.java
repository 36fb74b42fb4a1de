package com.lannorix.dtpage.callback;

/**
 * 给第 index 张图的视图加载图片。
 */
public interface ILoadImage<V> {
    void onLoadImage(V view, int index);
}
