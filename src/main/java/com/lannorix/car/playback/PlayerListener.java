/*
 * Receives engine events: track change, preparing and prepared, stop, error, buffering percent,
 * and progress in whole seconds.
 */
package com.lannorix.car.playback;

import com.lannorix.lib.api2.model.Track;

public interface PlayerListener {
	void onTrackChanged(Track track);

	void onPrepared();
	
	void onStop();
	
	void onError();

	void onPreparing();

	void onProgress(int currentPositionSeconds);

	void onBufferingUpdate(int percent);

}
