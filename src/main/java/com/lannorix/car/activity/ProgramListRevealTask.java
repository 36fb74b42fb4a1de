/*
 * Restores the header to the activity's stored layout params and shows the loading view, run after
 * a sub-category switch so the emptied list shows progress.
 */
package com.lannorix.car.activity;

import android.view.View;

final class ProgramListRevealTask implements Runnable {

	private final CategoryProgramItemClickListener parent;

	ProgramListRevealTask(CategoryProgramItemClickListener activity) {
		this.parent = activity;
	}
	
	@Override
	public final void run() {
		parent.activity.headerView.setLayoutParams(parent.activity.layoutParams);
		parent.activity.loadingView.setVisibility(View.VISIBLE);
	}
	
}
