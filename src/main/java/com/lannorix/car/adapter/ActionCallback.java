/*
 * Single callback for when an action is cancelled.
 */
package com.lannorix.car.adapter;

public interface ActionCallback {
    void onCancel();
}
