package com.lannorix.car.playback;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
    final PlayerEngineImpl engine;

    ErrorListener(PlayerEngineImpl engine) {
        this.engine = engine;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("PlayerEngineImpl", "PlayerEngineImpl fail, what (" + what + ") extra (" + extra + ")");

        // For MEDIA_ERROR_UNKNOWN, the player is released, so that the next play() builds a new
        // one; a listener is told first.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            // no recovery, stop here
            if (engine.listener != null) {
                engine.listener.onError();
            }
            engine.releasePlayer();

            // Returning true marks the error handled, so MediaPlayer does not call onCompletion
            // afterwards.
            return true;
        }

        // repeated failures within one second abort playback
        if (what == -1) {
            long now = System.currentTimeMillis();
            // The window is measured from its first error, not the previous one. Errors at 0, 400
            // and 900 ms count 1, 2 and 3, and the third stops playback.
            long delta = now - engine.lastErrorTime;

            // delta exceed time frame? start new time frame
            if (delta > 1000) {
                engine.errorCount = 1;
                engine.lastErrorTime = now;
                Log.w("PlayerEngineImpl", "PlayerEngineImpl " + engine.errorCount + " fail within FAIL_TIME_FRAME");
            } else {
                // we are within the fail time frame, increase error count
                engine.errorCount++;
                if (engine.errorCount > 2) {
                    // too many fails
                    // error beyond recovery, stop here
                    Log.w("PlayerEngineImpl", "PlayerEngineImpl too many fails, aborting playback");
                    if (engine.listener != null) {
                        engine.listener.onError();
                    }

                    engine.stop();
                    return true;
                }
            }
        }

        // Returning false lets MediaPlayer call OnCompletionListener, so CompletionListener
        // decides what plays next.
        return false;
    }
}
