/*
 * Deletes the image loader's disc cache and the app's temp and cache directories.
 * CleanCacheConfirmListener runs it on its own thread, so the file deletion stays off the UI
 * thread.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 清空缓存的线程
 *
 */
final class CacheClearRunnable implements Runnable {
    final CleanCacheConfirmListener listener;

    CacheClearRunnable(CleanCacheConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ImageLoader.getInstance().clearDiscCache();
        FileUtils.deleteFileOrDir(BaseApplication.instance.getTempPath());
        FileUtils.deleteFileOrDir(BaseApplication.instance.getCachePath());
    }
}
