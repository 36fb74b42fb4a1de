package com.lannorix.car.service;

import java.io.InputStream;

/**
 * 读取远程文件的回调；in 为 null 表示读取失败
 */
public interface StreamCallback {

    void onStream(InputStream in);
}
