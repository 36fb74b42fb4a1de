/*
 * Opens one banner's target on tap: the Recommend bound at creation supplies href, title and type
 * to the deep-link router, using the banner fragment's activity.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.util.DeepLinkRouter;
import com.lannorix.lib.api2.model2.Recommend;

final class BannerClickListener implements View.OnClickListener {
	final BannerPagerAdapter adapter;
	final Recommend recommend;

	BannerClickListener(BannerPagerAdapter bannerPagerAdapter, Recommend recommend2) {
		adapter = bannerPagerAdapter;
		recommend = recommend2;
	}

	@Override
	public void onClick(View v) {
		DeepLinkRouter.getInstance().handleDeepLink(adapter.fragment.getActivity(),
				recommend.getHref(), recommend.getTitle(), recommend.getType());
	}
}
