/*
 * Delivers a remote directory listing as RemoteNode items, or signals that loading failed.
 */
package com.lannorix.car.service;

import com.lannorix.car.hardware.RemoteNode;

import java.util.List;

/**
 * 读取远程目录的回调
 */
public interface DirectoryCallback {

    void onListLoaded(List<RemoteNode> items);

    void onLoadFailed();
}
