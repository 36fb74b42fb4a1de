/*
 * Resets the list header to wrap its content and hides the network problem view after a request
 * completes with code 0.
 */
package com.lannorix.car.activity;

import android.view.View;
import android.widget.AbsListView;

final class ProgramListEmptyRunnable implements Runnable {

	private final ProgramListRequestCallback parent;

	ProgramListEmptyRunnable(ProgramListRequestCallback activity) {
		this.parent = activity;
	}

	@Override
	public final void run() {
		parent.activity.headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		parent.activity.networkProblemView.setVisibility(View.GONE);
	}

}
