/*
 * Outcome and progress callbacks for a sync job.
 */
package com.lannorix.car.job;

/**
 * 同步任务的结果回调
 */
public interface JobListener {

    void onError();

    /** 车载盒子空间不足，结束本次同步 */
    void onSpaceLimited();

    void onSuccess();

    void onCancel();

    void onProgress(BaseJob job, int value);
}
