/*
 * Makes an activity draggable to dismiss by moving the window's whole content into a
 * SwipeBackLayout. The decor view's first child is taken out, given the theme's window background,
 * added to the layout and set as its content, and the layout is put back into the decor view. Back
 * presses finish with a slide-out-to-right animation.
 */
package com.lannorix.car.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lannorix.car.widget.SwipeBackLayout;
import com.lannorix.fasion.R;

public class BaseSwipeBackActivity extends BaseActivity {

	protected SwipeBackLayout mSwipeBackLayout;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.activity_base_swipe_back, null); // 加载布局
		mSwipeBackLayout.mActivity = this;
		// 取主题的窗口背景
		TypedArray array = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
		// Falls back to 0 when the theme defines no window background.
		int background = array.getResourceId(0, 0);
		array.recycle();
		// 把DecorView的内容移入SwipeBackLayout
		ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
		ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
		decorChild.setBackgroundResource(background);
		// A view can have only one parent, so it must leave the decor view before it is added to
		// the swipe layout.
		decorView.removeView(decorChild);
		mSwipeBackLayout.addView(decorChild);
		mSwipeBackLayout.setContentView(decorChild);
		decorView.addView(mSwipeBackLayout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.slide_out_to_right);
	}

}
