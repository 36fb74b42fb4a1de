/*
 * Base support fragment that reports page start and end to ActivityStatsTracker and MobclickAgent
 * under pageName, creates a NetWorkUtils for its activity in onCreate, and on detach hides the
 * host's progress dialog when the host is a BaseActivity.
 */
package com.lannorix.car.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.util.NetWorkUtils;
import com.lannorix.stats.ActivityStatsTracker;
import com.umeng.analytics.MobclickAgent;

abstract class BaseFragment2 extends Fragment
{
	protected String pageName;
	
	protected NetWorkUtils netWorkUtils;
	
	public BaseFragment2(){
		// getClass() is the runtime subclass, so each subclass reports under its own simple name.
		pageName = getClass().getSimpleName();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		netWorkUtils = new NetWorkUtils(getActivity());
	}
	
	@Override
	public void onPause() {
		if (getActivity() != null) {
			ActivityStatsTracker.onPageEnd(getActivity(), pageName);
		}
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		if (getActivity() != null) {
			ActivityStatsTracker.onPageStart(getActivity(), pageName);
		}
	}
	
	@Override
	public void onDetach() {
		if (isAdded() && getActivity() != null && getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).hideProgressDialog();
		}
		super.onDetach();
	}
	
	protected final boolean isActivityAlive(Activity activity)
	{
		// True only for an existing, non-finishing activity while this fragment is not detached.
		return activity != null && !activity.isFinishing() && !isDetached();
	}
}
