/*
 * On the guide's start button, marks the guide entry as seen by storing "true" under its
 * identifier, runs its optional launch callback, and then finishes the hosting activity.
 */
package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.AppConfig;

final class GuideStartClickListener implements View.OnClickListener {

	final GuideFragment fragment;
	
	GuideStartClickListener(GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AppConfig.getInstance().putString2(fragment.guideEntry.getIdentifier(), "true");
		if (fragment.guideEntry.getLaunchActivityCallBack() != null) {
			fragment.guideEntry.getLaunchActivityCallBack().launch(fragment.getActivity());
		}
		fragment.getActivity().finish();
	}
}
