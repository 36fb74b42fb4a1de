package com.lannorix.car.fragment;

/**
 * Actions for the menu entries. MenuItemClickListener picks one by row position.
 */
public interface MenuCallback {
	
	void onRecommendation(); // 精选分类

	void onRadioCategory(); // 电台分类
	
	void onSceneSong(); // 场景歌单

	void onSettings(); // 设置
}
