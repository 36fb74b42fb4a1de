/*
 * Starts the content manager with code 60000 from the menu. If the application-wide manager
 * already reports syncing, a short toast is shown instead.
 */
package com.lannorix.car.fragment;

import android.view.View;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.fasion.R;

final class MenuSyncClickListener implements View.OnClickListener {

	final MenuFragment fragment;
	
	MenuSyncClickListener(MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (BaseApplication.instance.manager.syncing) {
			Toast.makeText(
					fragment.getActivity(),
					fragment.getResources().getText(R.string.prompt_syncing),
					Toast.LENGTH_SHORT).show();
		} else {
			MenuFragment.startContentManager(fragment,60000);
		}
	}
}
