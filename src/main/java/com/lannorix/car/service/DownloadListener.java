package com.lannorix.car.service;

/**
 * 删除远程文件的回调
 */
public interface DownloadListener {

    /**
     * @param deleted 是否删除成功
     */
    void onResult(boolean deleted);
}
