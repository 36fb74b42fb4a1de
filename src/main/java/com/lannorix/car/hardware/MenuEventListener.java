package com.lannorix.car.hardware;

/**
 * SyncFacade 的同步进度回调
 */
public interface MenuEventListener
{
    /** 一个同步任务开始 */
    void onJobStarted();

    /** 同步完成 */
    void onSyncFinished();

    /** 同步被取消 */
    void onSyncCancelled();

    /** 部分文件未能同步 */
    void onSyncPartial();

    /** 连接断开，等待重连 */
    void onReconnecting();

    /** 已更新车载盒子的剩余空间和总空间 */
    void onSyncIdle();
}
