package com.lannorix.car.scan;

/**
 * 扫描事件: 开始, 进度(0-100 与当前路径), 结果, 停止
 */
public interface ScanListener {
    void onScanStart();

    void onScanProgress(int percent, String path);

    void onScanResult(Result result);

    void onScanStop();
}
