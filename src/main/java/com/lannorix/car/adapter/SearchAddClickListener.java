/*
 * Handles taps on a search result's add button. A tagged Track with status 0 is passed to the
 * adapter's listener, set to status 11 and the list is redrawn. Any other status only shows the
 * search_added_to_my_album toast. Views whose tag is not a Track are ignored.
 */
package com.lannorix.car.adapter;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Track;

final class SearchAddClickListener implements View.OnClickListener {
	SearchAddClickListener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}

	final SearchResultAdapter adapter;

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof Track) {
			Track track = (Track) v.getTag();

			if (track.getStatus() == 0) {
				if (adapter.listener != null) {
					adapter.listener.onAddToAlbum(track);
				}
				track.setStatus(11);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(adapter.context,
						adapter.context.getString(R.string.search_added_to_my_album),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
