/*
 * UI task queued after a channel string from the device is stored, asking SetChannelActivity to
 * reselect its current channel.
 */
package com.lannorix.car.activity;

final class SetChannelRefreshRunnable implements Runnable {
    final SetChannelMessageCallback handler;

    SetChannelRefreshRunnable(SetChannelMessageCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.activity.selectCurrentChannel();
    }
}
