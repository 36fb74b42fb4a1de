package com.lannorix.car.adapter;

/**
 * A single completion hook with no result argument.
 */
public interface LoadCallback {
    void onDone();
}
