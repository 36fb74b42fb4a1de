package com.lannorix.dtpage.util;

/**
 * 图片样式：ImageDisplayOptions 的圆角规格（dp，0 为直角）。
 */
public class ImageStyles {

    /** 横幅图：直角 */
    public static final int BANNER = 0;
}
