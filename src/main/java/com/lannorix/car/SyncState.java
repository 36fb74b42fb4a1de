package com.lannorix.car;

/** When the job chain of a sync to the box was last built. */
public class SyncState {

    /** Time (ms) of the last update(), 0 before the first sync. */
    public static volatile long lastUpdateTime;

    /** Called once the sync's job chain is built. */
    public static void update() {
        lastUpdateTime = System.currentTimeMillis();
    }
}
