package com.lannorix.dtpage.util;

/**
 * 首页栏目配置。
 */
public class PageConfig {

    /** 首页宫格和列表图片的圆角规格（dp） */
    public static final int HOME_IMAGE_SPEC = 4;
}
