/*
 * Upload callbacks that report percent progress and then a failed or successful end.
 */
package com.lannorix.car.service;

/**
 * 文件上传进度的回调
 */
public interface TransferListener {

    /**
     * @param percent 0 - 100
     */
    void onProgress(int percent);

    void onFailed();

    void onSuccess();
}
