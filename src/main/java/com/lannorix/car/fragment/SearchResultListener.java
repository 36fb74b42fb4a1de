/*
 * Reacts to taps in the search results. onAddToAlbum saves a music track into the custom album
 * through AddTrackToAlbumTask. onItemClick opens an album page, or fetches data so a track can
 * play. The fragment's searchType sets source and type: 1 means M360 music, 4 means LANNORIX
 * music, and any other value means LANNORIX audio.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.constant.Constants;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;

/**
 * 电台和列表item分别点击的监听
 *
 */
final class SearchResultListener implements com.lannorix.car.adapter.SearchResultListener {

    final SearchResultFragment fragment;

	SearchResultListener(SearchResultFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public final void onAddToAlbum(Program program) {
		// Adding works only for tracks found with search type 1. Albums and other search types are
		// ignored.
		if (program instanceof Track && fragment.searchType == 1) {
			Track track = (Track) program;
			new AddTrackToAlbumTask(this).executeOnExecutor(BaseApplication.getThreadPool(), track);
		}
	}

	@Override
    public final void onItemClick(Program program) {
		Constants.TrackSource trackSource = Constants.TrackSource.LANNORIX;
		Constants.TrackType trackType = Constants.TrackType.AUDIO;
		if (fragment.searchType == 1) {
			trackSource = Constants.TrackSource.M360;
		}

		// For searchType 4 this gives LANNORIX as source with MUSIC as type. For searchType 2 both
		// defaults stay, giving LANNORIX audio.
		if (fragment.searchType == 1 || fragment.searchType == 4) {
			trackType = Constants.TrackType.MUSIC;
		}

		if (program instanceof Album) {
			// 跳转到专辑页面
			Album album = (Album) program;
			AlbumDetailActivity_2_0.start(fragment.getActivity(), album, trackType, trackSource, true);
		} else if (program instanceof Track) {
			Track track = (Track) program;
			// 播放节目
			if (fragment.searchType == 1) {
				// 如果是M360，则换一个接口获取声音信息
                ApiProvider.getInstance().getTrackDetail(fragment.getActivity(), track.getId(), new TrackPlayCallback(this, trackSource, trackType));
			} else {
				int trackId = track.getId();
                // A non-M360 track is played by loading its album detail, and
                // AlbumTrackPlayCallback then picks the clicked track out by its id.
                ApiProvider.getInstance().getAlbumDetail(fragment.getActivity(), (long) track.getAlbumId(), 1, 1000, new AlbumTrackPlayCallback(this, trackId, trackSource, trackType));
			}
		}
	}
}
