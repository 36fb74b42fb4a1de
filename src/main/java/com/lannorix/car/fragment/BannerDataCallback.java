/*
 * Feeds banner data into the square fragment. All four load and refresh callbacks, typed as Object
 * or List, cast the payload to a list of HomePage and route it to one method. That method takes
 * only the first page's recommend list, stores it in the banner adapter and sets the adapter on
 * the view pager again so the pages are rebuilt.
 */
package com.lannorix.car.fragment;

import com.lannorix.lib.api2.callback.DataCallback;
import com.lannorix.lib.api2.model2.HomePage;
import com.lannorix.lib.api2.model2.Recommend;

import java.util.List;

final class BannerDataCallback extends DataCallback {
	final SquareFragment fragment;

	BannerDataCallback(SquareFragment squareFragment) {
		this.fragment = squareFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded(Object data) {
		populateBanners((List<HomePage>) data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshed(Object data) {
		populateBanners((List<HomePage>) data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRefreshed(List data) {
		populateBanners((List<HomePage>) data);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoaded(List data) {
		populateBanners((List<HomePage>) data);
	}

	private void populateBanners(List<HomePage> pages) {
		// A dead activity, a null result or an empty result leaves the current banners in place,
		// and so does an empty first page.
		if (!fragment.isActivityAlive(fragment.getActivity()) || pages == null
				|| pages.isEmpty()) {
			return;
		}
		HomePage banners = pages.get(0);
		List<Recommend> datas = banners.getData_list();
		if (datas != null && !datas.isEmpty()) {
			fragment.bannerAdapter.recommends = datas;
			fragment.bannerViewPager.setAdapter(fragment.bannerAdapter);
		}
	}
}
