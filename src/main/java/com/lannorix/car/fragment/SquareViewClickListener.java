/*
 * Forwards view clicks to the generated square fragment's onHeaderClick with the clicked view.
 */
package com.lannorix.car.fragment;

import android.view.View;

final class SquareViewClickListener implements View.OnClickListener {
	final SquareFragment_ fragment;

	SquareViewClickListener(SquareFragment_ squareFragment_) {
		fragment = squareFragment_;
	}

	@Override
	public void onClick(View v) {
		fragment.onHeaderClick(v);
	}
}
