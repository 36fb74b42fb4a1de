/*
 * Forwards a click to the generated square fragment's onHeaderClick, passing the clicked view.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class SquareButtonClickListener implements View.OnClickListener {
	final SquareFragment_ fragment;

	SquareButtonClickListener(SquareFragment_ squareFragment_) {
		fragment = squareFragment_;
	}

	@Override
	public void onClick(View v) {
		fragment.onHeaderClick(v);
	}
}
