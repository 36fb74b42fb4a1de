/*
 * Base fragment that builds its view once through createViews, loadData and bindEvents, keeps it
 * in rootView, and returns the same view on later onCreateView calls. On resume and pause it
 * reports the page, named by the class's simple name, to ActivityStatsTracker and MobclickAgent.
 * On detach it hides the progress dialog of a BaseActivity host.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.util.NetWorkUtils;
import com.lannorix.lib.util.AsyncTask;
import com.lannorix.stats.ActivityStatsTracker;

import java.util.ArrayList;
import java.util.List;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected NetWorkUtils networkUtils;

    protected String tag = getClass().getSimpleName();

    /** 缓存View，方便再次显示时，不需要重新读取XML */
    protected View rootView;

    /** 任务管理对象，用来管理异步请求 */
    protected List<AsyncTask<String, Void, Boolean>> pendingTasks = new ArrayList<AsyncTask<String, Void, Boolean>>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate with the host activity.
        networkUtils = new NetWorkUtils(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Subclasses must assign rootView in createViews; otherwise rootView.getParent below
        // throws NullPointerException. loadData and bindEvents run after the view exists.
        if (rootView == null) {
            // 解析XML，生成View
            createViews(inflater);
            // 加载数据
            loadData();
            // 初始化事件绑定
            bindEvents();
        }

        // 如果rootView存在，那么需要移除已存在的parent，避免被抢走
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached view is first removed from its old container.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /** 根据id找到对应的View */
    public final View findViewById(int viewId) {
        // Returns null until createViews has set rootView.
        return (rootView == null) ? null : rootView.findViewById(viewId);
    }

    @Override
    public void onPause() {
    	FragmentActivity activity = getActivity();
    	if (activity != null) {
			ActivityStatsTracker.onPause(activity, tag);
    	}
        super.onPause();
        // Page end is reported after super.onPause, and page start after super.onResume.
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
		if (getActivity() != null) {
			ActivityStatsTracker.onResume(getActivity(), tag);
		}
    }

    /**
     * 请求数据
     */
    protected abstract void loadData();

    /**
     * 创建View
     * @param inflater
     */
    protected abstract void createViews(LayoutInflater inflater);

    /**
     * 绑定对应事件
     */
    protected abstract void bindEvents();

    @Override
    public void onDetach() {
        // Only a BaseActivity host has its progress dialog hidden.
        if (isAdded() && getActivity() != null && (getActivity() instanceof BaseActivity)) {
            // 隐藏父Activity的progressBar
            ((BaseActivity)getActivity()).hideProgressDialog();
        }
        super.onDetach();
    }

}
