/*
 * Gives callers one place to store and read albums, tracks, track-to-album index rows and album
 * voice status, delegating each call to a TrackAlbumDbManager built from the given Context.
 * Several methods pick the storage path from the album's type: AUDIO albums work on track rows
 * directly, while other albums also keep index rows that place tracks within the album. Listeners
 * are kept in a map keyed by integer, and updateAlbumStatus notifies the list stored under key 4
 * after a successful save.
 */
package com.lannorix.car.provider;

import android.content.Context;

import com.lannorix.car.constant.Constants;
import com.lannorix.car.util.DebugLog;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class DataManagerImpl implements AlbumSource {

  private Context context;

  /**
   * Public and mutable, so callers can also reach the database layer directly, bypassing the
   * listener notification done here.
   */
  public TrackAlbumDbManager store;
  
  /**
   * Listeners grouped by an integer key; only the list under key 4 is notified, by
   * updateAlbumStatus.
   */
  public HashMap<Integer, ArrayList<DataChangeListener>> listeners;

  public DataManagerImpl(Context context) {
    this.context = context;
    this.store = new TrackAlbumDbManager(this.context);
    this.listeners = new HashMap<Integer, ArrayList<DataChangeListener>>();
  }

  public final boolean insertAlbum(Album album) {
    return this.store.insertAlbum(album);
  }

  public final boolean insertAlbumOrReplace(Album album, boolean replace) {
    return this.store.deleteAlbum(album, replace);
  }

  /**
   * 专辑下状态为 100 的音频标记为 101(待删除), 下次同步时删除
   */
  public final boolean deleteAlbum(Album album) {
    return this.store.markAlbumDeleted(album);
  }

  public final boolean saveAlbumWithTracks(Album album) {
    boolean saved = false;
    // A null album returns false without touching storage.
    if (album == null)
    	return saved;
    List<Track> trackList = album.getTrackList();
    // An album with no tracks returns false and nothing is saved, not even the album itself.
    if ((trackList == null) || (trackList.isEmpty())) {
	}
    else {
		for (Track track : trackList) {
			// Every track gets status 100 before saving, the same status getTracks filters on.
			track.setStatus(100);
			// only saved albums and local albums take over their tracks
			if (album.getId() > 0 || album.getType() == Constants.TrackType.LOCAL.getIntValue()) {
				// For a LOCAL album each track is first removed through CarDataManager before
				// being tied to this album and saved again by restoreAlbum. Albums with id 0 or
				// below that are not LOCAL keep the tracks' own album id, type and source.
				if (album.getType() == Constants.TrackType.LOCAL.getIntValue()) {
        			CarDataManager.deleteTrack(track);
	        	}
				track.setAlbumId(album.getId());
				track.setType(album.getType());
				track.setSource(album.getSource());
			}
		}
    	// The result of restoreAlbum is returned as the result of the whole save.
    	saved = this.store.restoreAlbum(album);
    }
    
    return saved;

  }

  public final Album getAlbum(int albumId, int source, int type) {
    return this.store.getAlbum(albumId, source, type);
  }

  @Override
  public final ArrayList<Album> getAlbums(int type, boolean flag) {
    return this.store.getAlbums(type, flag);
  }

  public final boolean insertTrack(Album album, Track track, int position) {
    boolean inserted;
    // The track row is written first; the index row is saved only if that succeeds, and AUDIO
    // albums skip the index and count as success.
    if (this.store.insertTrack(track))
      inserted = album.getType() != Constants.TrackType.AUDIO.getIntValue() ? this.store.saveTrackIndex(album, track, position) : true;
    else
      inserted = false;
    return inserted;
  }

  public final boolean deleteTrack(Album album, Track track) {
	  new StringBuilder("deleteTrack album ").append(album);
	  DebugLog.logDebug("DataManagerImpl");
	  new StringBuilder("deleteTrack track ").append(track);
	  DebugLog.logDebug("DataManagerImpl");
	  new StringBuilder("deleteTrack album ").append(album.getType());
	  DebugLog.logDebug("DataManagerImpl");
	  
      boolean deleted;
      // AUDIO albums have no index rows, so the track row itself is removed.
      if (album.getType() == Constants.TrackType.AUDIO.getIntValue()) {
    	  deleted = this.store.deleteTrack(track);
      } else if (album.getId() == -19890731) {
    	  this.store.deleteTrack(track);
    	  DebugLog.logDebug("DataManagerImpl");
    	  deleted = this.store.removeIndexesOfTrack(track);
    	  DebugLog.logDebug("DataManagerImpl");
      } else {
    	  // For other albums only the index row tying the track to this album is removed, and the
    	  // track row stays.
    	  deleted = this.store.removeTrackIndex(album, track);
      }
      
      return deleted;
    }

  public final boolean deleteTrack(Track track) {
    return this.store.deleteTrack(track);
  }

  public final ArrayList<Track> getTracks(Album album) {
    return this.store.getTracksByStatus(album, 100);
  }

  public final boolean insertTrackUnchecked(Album album, Track track, int position) {
		return this.store.saveTrackIndex(album, track, position);
	}
  
  /**
   * Counts tracks with the given status. For status 101 the count of MUSIC-type tracks with that
   * status is added, so the total is the sum of the two store queries.
   */
  public final int countByType(int status) {
    int count = this.store.countTracksWithStatus(status);
    if (status == 101)
      count += this.store.countTracksByTypeAndStatus(Constants.TrackType.MUSIC.getIntValue(), status);
    return count;
  }

	public final boolean updateAlbumStatus(Album album, int status) {
		// Listeners are notified only when the store reports that the album voice status was
		// saved.
		boolean result = this.store.saveAlbumVoice(album, status);

		if (result) {
			if (this.listeners != null) {
				// Each listener registered under key 4 is called in list order on the calling
				// thread.
				ArrayList<DataChangeListener> list = this.listeners.get(4);

				if (list != null) {
					Iterator<DataChangeListener> it = list.iterator();

					while (it.hasNext()) {
						DataChangeListener listener = it.next();
						listener.onDataChanged();
					}
				}
			}
		}

		return result;
	}
	
	public final int getTrackCount(Album album) {
		return this.store.getVoiceStatus(album);
	}
	
}
