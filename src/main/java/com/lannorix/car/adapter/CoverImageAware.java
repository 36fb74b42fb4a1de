/*
 * Wraps an ImageView for the universal image loader and saves each shown bitmap in the owner's
 * bitmaps array. The position wraps with modulo, so position 7 with 5 slots writes slot 2. A null
 * bitmap leaves the slot unchanged.
 */
package com.lannorix.car.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class CoverImageAware extends ImageViewAware {

	CoverImageAware(CoverFlowAdapter owner, ImageView imageView, int position) {
		super(imageView);
		this.owner = owner;
		this.index = position;
	}

	final CoverFlowAdapter owner;
	final int index;

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		super.setImageBitmapInto(bitmap, view);
		if (bitmap != null) {
			owner.bitmaps[index % owner.bitmaps.length] = bitmap;
		}
	}
}
