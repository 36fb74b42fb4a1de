package com.lannorix.car.fragment;

import android.view.View;

final class ProgramCategoryClickListener implements View.OnClickListener {
	final ProgramCategoryFragment_ fragment;

	ProgramCategoryClickListener(ProgramCategoryFragment_ fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Passes only the clicked view to the static handler on ProgramCategoryFragment.
		ProgramCategoryFragment.toggleDrawer(v);
	}
}
