/*
 * Variant of the cached-view base fragment. The first onCreateView runs createViews, initViews,
 * loadData and bindEvents in that order, and every call, cached or not, ends with onViewReady. It
 * has no stats reporting, and onDestroy cancels the tasks left in pendingTasks.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.car.util.NetWorkUtils;
import com.lannorix.lib.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentVersionTwo extends Fragment {

    /** 缓存View，方便再次显示时，不需要重新读取XML */
    protected View rootView;

    /** 任务管理对象，用来管理异步请求 */
    protected List<AsyncTask<String, Void, Boolean>> pendingTasks = new ArrayList<AsyncTask<String, Void, Boolean>>();

    /** 判断网络连接是否可用 */
    protected NetWorkUtils networkUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkUtils = new NetWorkUtils(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view; createViews must assign rootView or getParent below
        // fails.
        if (rootView == null) {
            //解析XML，生成View
            createViews(inflater);
            //初始化View内的内容
            initViews();
            // 加载数据
            loadData();
            // 初始化数据绑定
            bindEvents();
        }

        // 如果rootView存在，那么需要移除已存在的parent，避免被抢走
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // Detaches the cached view from its previous container so it can be added again.
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView, including when the cached view is reused.
        onViewReady();

        return rootView;
    }

    /**
     * 根据id找到对应的View
     * */
    public final View findViewById(int viewId) {
        return (rootView == null) ? null : rootView.findViewById(viewId);
    }

    /**
     * 初始化View内的内容
     */
    protected abstract void initViews();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 创建View 使用inflate加载视图到内存中
     *
     * @param inflater
     */
    protected abstract void createViews(LayoutInflater inflater);

    /**
     * 绑定app逻辑交互类的对应事件
     */
    protected abstract void bindEvents();

    /**
     * 视图加载完成后的回调，(需要子类重写这个方法)
     */
    protected void onViewReady() {}

    @Override
    public void onDestroy() {
        // Null entries and tasks already marked cancelled are skipped; the list is then emptied.
        for (AsyncTask<String, Void, Boolean> pendingTask : pendingTasks) {
            if (pendingTask != null && !pendingTask.cancelled.get()) {
                pendingTask.cancel();
            }
        }
        pendingTasks.clear();
        super.onDestroy();
    }
}
