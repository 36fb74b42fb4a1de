/*
 * Serves the banner pages as an endless carousel. The count is Integer.MAX_VALUE and each position
 * wraps onto the recommend list by modulo, so a short list repeats. Each page is a new FIT_XY
 * ImageView with a click listener for its recommend. The page gets its image from the adapter's
 * own options, then again through the optional image loader. Pages are not cached: saveState
 * returns null and destroyed pages are removed from the container.
 */
package com.lannorix.car.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.dtpage.callback.ILoadImage;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model2.Recommend;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.List;

final class BannerPagerAdapter extends PagerAdapter {
	/**
	 * Assigned by the banner data callback and may be null until data arrives.
	 */
	List<Recommend> recommends;
	ILoadImage<ImageView> imageLoader;
	private ImageDisplayOptions imageOptions;
	final SquareFragment fragment;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	private float bannerWidth;
	private float bannerHeight;

	public BannerPagerAdapter(SquareFragment squareFragment, Context context) {
		super();
		fragment = squareFragment;
		this.context = context;
		imageOptions = new ImageDisplayOptions(R.drawable.ic_album_cover_detail);
		imageOptions.style = AppConstants.COVER_STYLE;

		screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
		bannerWidth = screenWidth;
		// Height keeps a 640:350 ratio to the width in float math; a 1080-pixel-wide screen gives
		// 1080 * 350 / 640 = 590.625.
		bannerHeight = bannerWidth * 350 / 640;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int index = 0;
		if (recommends == null || recommends.isEmpty()) {
			index = 0;
		} else {
			// Position 7 with 3 recommends maps to index 1. With no data the index stays 0, and
			// the page gets an empty URL and no click listener.
			index = position % recommends.size();
		}

		Context context = container.getContext();
		ImageView imageView = new ImageView(context);
		android.support.v4.view.ViewPager.LayoutParams params = new android.support.v4.view.ViewPager.LayoutParams();
		params.width = Float.valueOf(bannerWidth).intValue();
		params.width = Float.valueOf(bannerHeight).intValue();
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(params);
		String url = "";
		if (recommends != null && recommends.size() > index) {
			final Recommend recommend = recommends.get(index);
			url = recommend.getImage_url();
			// 设置Banner点击事件
			imageView.setOnClickListener(new BannerClickListener(this, recommend));
		} else {
			imageView.setOnClickListener(null);
		}
		ImageLoader2.displayImage(url, imageView, imageOptions);
		if (imageLoader != null) {
			imageLoader.onLoadImage(imageView, index);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Only non-null observers reach the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
