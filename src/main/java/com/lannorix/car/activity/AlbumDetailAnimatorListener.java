/*
 * Animation listener for the album detail screen. When the animation starts, it makes the animated
 * layout visible and sets the page indicator image. When the animation ends, it shows the reveal
 * view.
 */
package com.lannorix.car.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lannorix.fasion.R;

final class AlbumDetailAnimatorListener extends AnimatorListenerAdapter {
	final AlbumDetailActivity activity;

	AlbumDetailAnimatorListener(AlbumDetailActivity aa) {
		activity = aa;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		super.onAnimationStart(animator);
		activity.animatedLayout.setVisibility(View.VISIBLE);
		activity.indicatorImage.setImageResource(R.drawable.ic_album_page_indicator);
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		activity.revealView.setVisibility(View.VISIBLE);
	}
}
