package com.lannorix.car.adapter;

/**
 * 包含刷新动作
 */
public interface Refreshable {

    /**
     * 刷新
     */
    void refresh();
}
