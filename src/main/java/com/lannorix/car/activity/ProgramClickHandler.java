/*
 * Routes a click on a recommended item by its runtime type. An album opens its detail screen; a
 * track opens the detail of its parent album; a topic opens its album list. A HomeRecommend
 * carries a JSONObject whose id and title build an album, and its type picks the track type,
 * source and entry point.
 */
package com.lannorix.car.activity;

import com.lannorix.car.adapter.RecommendItemListener;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.HomeRecommend;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.api2.model.Track;

import org.json.JSONObject;

final class ProgramClickHandler implements RecommendItemListener {

	final MoreRecommendActivity activity;

	ProgramClickHandler(MoreRecommendActivity moreRecommendActivity) {
		activity = moreRecommendActivity;
	}

	@Override
	public final void onProgramClick(Program program) {
		Album album;
		Track track;
		Topic topic;
		HomeRecommend homeRecommend;

		if ((program instanceof Album)) {
			album = (Album) program;
			// 点击进入专辑详情
			AlbumDetailActivity_2_0.start(activity, album, activity.trackType, activity.trackSource, true);
		} else if ((program instanceof Track)) {
			track = (Track) program;
			// Only id and title are set, and the detail screen gets the activity's own trackType
			// and trackSource rather than anything from the track.
			album = new Album();
			album.setTitle(track.getAlbumTitle());
			album.setId(track.getAlbumId());

			AlbumDetailActivity_2_0.start(activity, album, activity.trackType, activity.trackSource, true);
		} else if ((program instanceof Topic)) {
			topic = (Topic) program;
			TopicAlbumListActivity.start(activity, topic.getTitle(), topic.getId());
		} else if ((program instanceof HomeRecommend)) {
			homeRecommend = (HomeRecommend) program;
			if (homeRecommend.getContent() == null) {
				return;
			}
			if (!(homeRecommend.getContent() instanceof JSONObject)) {
				return;
			}

			JSONObject jsonObject = (JSONObject) homeRecommend.getContent();
			// Types other than 1, 2, 13 and 14 match no case and do nothing.
			switch (homeRecommend.getType()) {
			case 13:
				album = new Album();

				// optInt yields 0 for a missing or non-numeric id, so a malformed entry opens a
				// detail screen for id 0 rather than failing.
				album.setId(jsonObject.optInt("id"));
				album.setTitle(jsonObject.optString("title"));

				AlbumDetailActivity_2_0.start(activity, album, TrackType.MUSIC, TrackSource.LANNORIX,
						true);
				break;
			case 1:
			case 2:
				album = new Album();

				album.setId(jsonObject.optInt("id"));
				album.setTitle(jsonObject.optString("title"));

				AlbumDetailActivity_2_0.start(activity, album, TrackType.AUDIO, TrackSource.LANNORIX,
						true);
				break;
			case 14:// 360M
				album = new Album();

				album.setId(jsonObject.optInt("id"));
				album.setTitle(jsonObject.optString("title"));

				// Only this case uses startRecommend and passes the recommend type along.
				AlbumDetailActivity_2_0.startRecommend(activity, album, homeRecommend.getType(),
						TrackType.MUSIC, TrackSource.M360);
			}
		}
	}
}
