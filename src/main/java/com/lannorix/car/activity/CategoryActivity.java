/*
 * Lists one category's albums in two tabs, hottest and newest, each a two-column pull-to-refresh
 * grid that loads further pages when pulled from the end. Every fetch goes through loadAlbums, and
 * the loading flag blocks new requests until resetLoading clears it. One page counter serves the
 * visible tab; onPageSelected saves it into that tab's own counter and restores the other tab's.
 * Sub-categories are requested alongside album loads until they arrive, and they feed a drop-down
 * opened from the title bar whose background is a blurred capture of the screen.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.adapter.CategoryGridAdapter;
import com.lannorix.car.adapter.SubCategoryAdapter;
import com.lannorix.car.adapter.TabPagerAdapter;
import com.lannorix.car.viewpagerindicator.ScrollTabPageIndicator;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.util.BlurUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	private int categoryId;

	private String categoryTitle;

	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;

	private ScrollTabPageIndicator tabIndicator;

	/**
	 * Starts at -1 when an intent is present and is sent with every album request; the per-tab
	 * copies below let onPageSelected detect a tab loaded under a different sub-category.
	 */
	int subCategoryId;

	private CharSequence[] tabTitles;

	// 最热
	CategoryGridAdapter hottestAdapter;
	ArrayList<Album> hottestAlbums = new ArrayList<Album>();
	PullToRefreshAdapterViewBase<GridView> hottestGrid;
	/**
	 * Null means the hottest tab has no result yet, which onPageSelected treats as a reason to
	 * reload.
	 */
	ResultList<Album> hottestResult;
	int hottestSubCategoryId;

	// 最新
	CategoryGridAdapter newestAdapter;
	ArrayList<Album> newestAlbums = new ArrayList<Album>();
	PullToRefreshAdapterViewBase<GridView> newestGrid;
	ResultList<Album> newestResult;
	int newestSubCategoryId;

	/**
	 * 0 is the hottest tab and 1 the newest; the value is also passed to getCategoryAlbums to
	 * select the list.
	 */
	int currentTab;

	/**
	 * Page counter of the current tab. It is reset to 1 on every refresh.
	 */
	int page = 1;
	/**
	 * Each holds a tab's page number while the other tab is active.
	 */
	int hottestPage = 1;
	int newestPage = 1;
	/**
	 * True from the start of loadAlbums until resetLoading runs; calls made in between return at
	 * once.
	 */
	boolean loading;

	CarActionBar actionBar;
	/** 分类菜单 */
	ArrayList<SubCategory> subCategories;
	PopupWindow dropDownPopup;
	View emptyView;
	View loadingLayout;
	View popupView;
	RelativeLayout popupContainer;
	GridView categoryGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title order must match the order of tabViews: hottest first, newest second.
		tabTitles = new CharSequence[] { getString(R.string.category_hottest),
				getString(R.string.category_newest) };
		Intent intent = getIntent();
		// Without an intent, categoryId and subCategoryId both stay 0 and the title stays null.
		if (intent != null) {
			categoryId = intent.getIntExtra("category_id", 0);
			subCategoryId = -1;
			categoryTitle = intent.getStringExtra("category_title");
		}

		setContentView(R.layout.activity_category);

		viewPager = (ViewPager) findViewById(R.id.activity_category_vp);
		actionBar = (CarActionBar) findViewById(R.id.activity_category_titleBar);
		tabIndicator = (ScrollTabPageIndicator) findViewById(R.id.activity_category_pi);
		tabIndicator.setTabBackgroundColor(getResources().getColor(
				R.color.background));

		// Inflated without a parent, with its network-problem view visible; a click reloads
		// through CategoryReloadClickListener.
		emptyView = getLayoutInflater().inflate(
				R.layout.fragment_square_audio_empty, null);
		emptyView.findViewById(R.id.search_network_problem).setVisibility(
				View.VISIBLE);

		loadingLayout = findViewById(R.id.loadlayout);

		List<View> tabViews = new ArrayList<View>();

		hottestGrid = new PullToRefreshGridView(this);
		newestGrid = new PullToRefreshGridView(this);
		hottestGrid.setPadding(0, 0, 0, 0);
		newestGrid.setPadding(0, 0, 0, 0);

		hottestGrid.getRefreshableView().setHorizontalSpacing(0);
		hottestGrid.getRefreshableView().setVerticalSpacing(0);

		newestGrid.getRefreshableView().setHorizontalSpacing(0);
		newestGrid.getRefreshableView().setVerticalSpacing(0);

		((GridView) hottestGrid.getRefreshableView()).setNumColumns(2);
		((GridView) newestGrid.getRefreshableView()).setNumColumns(2);

		// Only pulling from the end is enabled, so the grids trigger onPullUpToRefresh, which
		// appends the next page.
		hottestGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		newestGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		tabViews.add(hottestGrid);
		tabViews.add(newestGrid);

		// 设置viewPager对应的title与相应的view
		TextView errorView = new TextView(this);
		pagerAdapter = new TabPagerAdapter(Arrays.asList(tabTitles), tabViews,
				errorView);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setViewPager(viewPager);

		hottestGrid.setOnRefreshListener(this);
		newestGrid.setOnRefreshListener(this);

		// The two grids use different item-click listener classes.
		hottestGrid.setOnItemClickListener(new CategoryAlbumClickListener(
				this));
		newestGrid
				.setOnItemClickListener(new CategorySubAlbumClickListener(this));

		emptyView.setOnClickListener(new CategoryReloadClickListener(this));

		// 关联标题到tab
		tabIndicator.setOnPageChangeListener(this);

		// 标题栏显示分类标题及下拉箭头
		CarActionBar titleBar = this.actionBar;
		String title = this.categoryTitle;
		CategoryActionClickListener titleClickListener = new CategoryActionClickListener(this);
		// The type is fixed to SPINNER, so the drop-down arrow is shown next to the tappable
		// title.
		CarActionBar.TitleType type = CarActionBar.TitleType.SPINNER;
		titleBar.titleView.setText(title);
		titleBar.titleView.setVisibility(View.VISIBLE);
		titleBar.titleView.setOnClickListener(titleClickListener);
		if (type == CarActionBar.TitleType.SPINNER) {
			titleBar.spinnerArrow.setVisibility(View.VISIBLE);
		}
		else {
			titleBar.spinnerArrow.setVisibility(View.GONE);
		}
		CategoryBackClickListener backClickListener = new CategoryBackClickListener(
				this);
		actionBar
				.setButton(R.drawable.sel_action_bar_back_common, backClickListener, CarActionBar.ViewPosition.LEFT);

		hottestAdapter = new CategoryGridAdapter(this, hottestAlbums);
		newestAdapter = new CategoryGridAdapter(this, newestAlbums);
		hottestGrid.setAdapter(hottestAdapter);
		newestGrid.setAdapter(newestAdapter);

		// The hottest grid shows its refresh indicator while the first full load runs.
		hottestGrid.setRefreshing(true);
		loadAlbums(true);

	}

	final void loadAlbums(boolean refresh) {
		if (loading) {
			return;
		}
		loading = true;
		// The loading layout is shown only when the current tab has no albums, so items already
		// loaded stay visible while more are appended.
		if (currentTab == 0) {
			if (hottestAlbums == null || hottestAlbums.isEmpty()) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (newestAlbums == null || newestAlbums.isEmpty()) {
				loadingLayout.setVisibility(View.VISIBLE);
			}
		}
		emptyView.setVisibility(View.GONE);

		// A refresh empties only the current tab's list and restarts at page 1; a non-refresh call
		// keeps the current page.
		if (refresh) {
			if (currentTab == 0) {
				hottestAlbums.clear();
				hottestAdapter.notifyDataSetChanged();
			}
			else {
				newestAlbums.clear();
				newestAdapter.notifyDataSetChanged();
			}
			page = 1;
		}
		// Sub-categories are requested on every load until the list is set, so repeated loads may
		// request them again.
		if (subCategories == null) {
            ApiProvider.getInstance().getSubCategories((Context) this, (long) categoryId,
					(ApiCallback) new CategoryDataCallback(this));
        }
		ApiProvider.getInstance().getCategoryAlbums(this, categoryId, subCategoryId, page,
				currentTab, new CategoryListCallback(this));
	}

	static void refreshAlbums(CategoryActivity activity) {
		activity.loadAlbums(true);
	}

	/**
	 * 显示子分类下拉菜单
	 */
	static void showSubCategoryPopup(CategoryActivity activity) {
		// Nothing happens until sub-categories are non-empty; the popup, its grid and adapter are
		// built once and reused.
		if (activity.subCategories != null && !activity.subCategories.isEmpty()) {
			if (activity.dropDownPopup == null) {
				activity.popupView = activity.getLayoutInflater().inflate(R.layout.popup_category, null);
				activity.categoryGrid = (GridView) activity.popupView.findViewById(R.id.category_grid);
				SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(activity,
						activity.subCategories);
				activity.categoryGrid.setAdapter(subCategoryAdapter);
				activity.categoryGrid.setOnItemClickListener(
						new SubCategoryItemClickListener(activity, subCategoryAdapter));
				activity.popupContainer = new RelativeLayout(activity);
				// The content fills the width and wraps its height (-1 and -2 are MATCH_PARENT and
				// WRAP_CONTENT).
				activity.popupContainer.addView(activity.popupView, -1, -2);
				activity.popupView.setBackgroundColor(Color.argb(100, 255, 255, 255));
				activity.dropDownPopup = new PopupWindow(activity.popupContainer, -1, -2);
				activity.dropDownPopup.setTouchable(true);
				activity.dropDownPopup.setOutsideTouchable(true);
				activity.dropDownPopup.setFocusable(true);
				// 16777215 is 0x00FFFFFF, a colour with zero alpha; the popup gets a transparent
				// but non-null background, with outside touches enabled.
				activity.dropDownPopup.setBackgroundDrawable(new ColorDrawable(16777215));
				activity.dropDownPopup.setAnimationStyle(R.style.anim_sub_catelog_pop);
				activity.dropDownPopup.setOnDismissListener(new CategoryPopupDismissListener(activity));
			}
			activity.popupView.post(new CategoryUpdateRunnable(activity));
			activity.dropDownPopup.showAsDropDown(activity.actionBar);
			activity.actionBar.setSpinnerState(false);
		}
	}

	/**
	 * 截取标题栏下方的界面，模糊后作为下拉菜单背景
	 */
	static void blurPopupBackground(CategoryActivity activity) {
		// The capture starts just below the status bar and action bar; for example, a 50 px status
		// bar and a 100 px action bar give a crop from y = 150, one popup-height tall and as wide
		// as the display.
		int popupHeight = activity.dropDownPopup.getContentView().getHeight();
		int actionBarHeight = activity.actionBar.getHeight();
		View decorView = activity.getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap drawingCache = decorView.getDrawingCache();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		Bitmap bitmap = null;
		if (drawingCache != null) {
			bitmap = Bitmap.createBitmap(drawingCache, 0, actionBarHeight + statusBarHeight, width,
					popupHeight);
		}
		// The cache is released once the region has been cut out; if the cache was null, the popup
		// background is left unchanged.
		decorView.destroyDrawingCache();
		if (bitmap != null) {
			// The cropped region is blurred with radius 20 and set as the popup container's
			// background.
			BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
					BlurUtil.blur(bitmap, 20));
			activity.popupContainer.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean resetLoading(CategoryActivity activity) {
		activity.loading = false;
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The departing tab keeps the current page count; for example, leaving hottest on page 3
		// stores 3 in hottestPage before page takes newestPage.
		if (currentTab == 0) {
			hottestPage = page;
		}
		else {
			newestPage = page;
		}
		switch (position) {
			case 0:
				currentTab = 0;
				page = hottestPage;
				// A tab reloads from page 1 when it has no result yet or was last loaded under
				// another sub-category; otherwise it keeps its list and page.
				if (hottestResult == null || hottestSubCategoryId != subCategoryId) {
					page = 1;
					hottestGrid.setRefreshing(true);
					loadAlbums(true);
				}
				break;
			case 1:
				currentTab = 1;
				page = newestPage;
				if (newestResult == null || newestSubCategoryId != subCategoryId) {
					page = 1;
					newestGrid.setRefreshing(true);
					loadAlbums(true);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadAlbums(true);
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		loadAlbums(false);
	}
}
