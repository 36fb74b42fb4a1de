/*
 * Runs once a second on the engine's handler, sending the player position in whole seconds to the
 * listener and then re-posting itself. With no listener it stops re-posting, so the chain ends
 * until play() posts it again.
 */
package com.lannorix.car.playback;

final class ProgressTicker implements Runnable {
    final PlayerEngineImpl engine;

    ProgressTicker(PlayerEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        if (this.engine.listener != null) {
            if (engine.mediaPlayer != null) {
                this.engine.listener.onProgress(this.engine.mediaPlayer.getCurrentPosition() / 1000);
            }
            this.engine.handler.postDelayed(this, 1000);
        }
    }
}
