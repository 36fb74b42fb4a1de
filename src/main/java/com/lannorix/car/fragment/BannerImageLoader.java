/*
 * Loads a banner page's image. The page index selects a recommend from the banner adapter, whose
 * image URL is shown with banner styling and a default placeholder.
 */
package com.lannorix.car.fragment;

import android.widget.ImageView;

import com.lannorix.dtpage.callback.ILoadImage;
import com.lannorix.dtpage.util.ImageStyles;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.ImageLoader2;

final class BannerImageLoader implements ILoadImage<ImageView> {
	final SquareFragment fragment;

	BannerImageLoader(SquareFragment squareFragment) {
		fragment = squareFragment;
	}

	@Override
	public void onLoadImage(ImageView view, int index) {
		com.lannorix.lib.api2.util.ImageDisplayOptions imageDisplayOptions = new com.lannorix.lib.api2.util.ImageDisplayOptions(
				R.drawable.bg_home_banner_default, ImageStyles.BANNER);
		String url = "";
		// A negative index, an index past the end or missing data leaves the view untouched.
		if (index >= 0 && fragment.bannerAdapter.recommends != null
				&& index < fragment.bannerAdapter.recommends.size()) {
			url = fragment.bannerAdapter.recommends.get(index).getImage_url();
			ImageLoader2.displayImage(url, view, imageDisplayOptions);
		}
	}
}
