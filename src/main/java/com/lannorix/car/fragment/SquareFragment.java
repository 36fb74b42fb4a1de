/*
 * Home square screen holding a tab pager, a banner pager and a search header. On each resume the
 * new-message icon shows when CarDataManager counts any failed or downloading tracks, or failing
 * that when HardWareHelper says the host MainActivity's sync state needs a ROM upgrade. Header
 * taps toggle the MainActivity drawer or open SearchActivity.
 */
package com.lannorix.car.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.SearchActivity;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.viewpagerindicator.ScrollTabPageIndicator;
import com.lannorix.car.widget.ChildViewPager;
import com.lannorix.fasion.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_square)
public class SquareFragment extends BaseFragment2
{
	@ViewById
	ViewPager viewPager;
	
	@ViewById
	RelativeLayout headerLayout;
	
	@ViewById
	ChildViewPager bannerViewPager;
	
	@ViewById
	LinearLayout searchBar;
	
	@ViewById
	TextView searchText;
	
	@ViewById
	ScrollTabPageIndicator tabIndicator;
	
	@ViewById
	ImageView slideButton;
	
	@ViewById
	View newMessageIcon;

	/**
	 * Static, so shared by every instance; it sets the search title's starting alpha.
	 */
	static float titleAlpha = 0.6f;
	
	SquarePagerAdapter pagerAdapter;
	
	BannerPagerAdapter bannerAdapter;

	/**
	 * Set when views are bound: the header height range in pixels, the minimum including the
	 * status bar from KitKat on, and screen width less 20dp.
	 */
	int maxHeaderHeight;
	int minHeaderHeight;
	int contentWidth;
	
	@Override
	public void onResume()
	{
		super.onResume();
		//显示hasNewIcon
		boolean showNew = CarDataManager.countFailedTracks() > 0 || CarDataManager.countDownloadingTracks() > 0;
		
		if (!showNew) {
			boolean needUpdate = false;
			if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof MainActivity) {
				MainActivity act = (MainActivity) getActivity();
				needUpdate = HardWareHelper.needsRomUpgrade(act.syncState, act.syncDeviceId);
			}
			showNew = needUpdate;
		}
		newMessageIcon.setVisibility(showNew ? View.VISIBLE : View.GONE);
	}


	@Click( { R.id.ivSlide, R.id.tvSearch })
	public void onHeaderClick(View v)
	{
		switch (v.getId()) {
		case R.id.ivSlide: {
			((MainActivity) getActivity()).DrawLayoutToggle(v);
			break;
		}
		case R.id.tvSearch:
			SearchActivity.start(getActivity());
			break;
		}
	}
	
}
