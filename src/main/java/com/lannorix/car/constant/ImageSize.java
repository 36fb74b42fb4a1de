package com.lannorix.car.constant;

/** Pixel size of one recommend cell (RecommendAdapter). */
public enum ImageSize {
    DEFAULT(300, 300), TOPIC(600, 300);

    public final int width;
    public final int height;

    ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
