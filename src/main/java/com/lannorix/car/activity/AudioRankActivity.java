/*
 * Lists a weekly album subscription ranking with paging. requestPage posts to /rank/subscribe with
 * period_type week, the current page and page size 20, using an AudioRankLoadCallback. Given a
 * loaded batch, onRankLoaded appends it to the albums list given to the adapter, then either
 * advances page and enables pull-up or disables paging and possibly shows the empty view.
 * resetLoading clears the loading flag. Pull-down does nothing, and pull-up requests the next
 * page.
 */
package com.lannorix.car.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannorix.car.adapter.AlbumRankAdapter;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarActionBar.ViewPosition;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.parser.ApiResponseParser;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:音频排行榜
 */
public class AudioRankActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    //------------------------view-----------------------

    PullToRefreshListView listView;
    View loadingLayout;
    private CarActionBar actionBar;

    /** emptyView */
    View emptyView;

    //------------------------model-----------------------
    /* listView适配器 */
    AlbumRankAdapter rankAdapter;

    /* 数据加载过程中 */
    boolean loading;

    /* log tag */
    private final String tag = "AudioRankActivity";
    /* 数据 */
    ResultList<Album> albums = new ResultList<Album>();
    /**
     * One-based page number of the next request. Only onRankLoaded increments it, when a batch
     * reports that more follow.
     */
    int page = 1;

    /** 追加加载到的数据并刷新列表 */
    static void onRankLoaded(AudioRankActivity activity, ResultList<Album> list) {
        // Appends to the list the adapter was built with, then notifies it at the end. For
        // example, a first batch of 20 with hasNext moves page to 2 and enables pull-from-end. An
        // empty first batch disables paging and shows the empty view.
        activity.albums.addAll(list);
        if (!activity.albums.isEmpty()) {
            if (list != null && !list.isEmpty() && list.hasNext()) {
                activity.page++;
                activity.listView.setMode(Mode.PULL_FROM_END);
            } else {
                activity.listView.setMode(Mode.DISABLED);
            }
        } else {
            activity.listView.setMode(Mode.DISABLED);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.setEmptyView(activity.emptyView);
        }
        activity.rankAdapter.notifyDataSetChanged();
    }

    /** 结束加载状态 */
    static boolean resetLoading(AudioRankActivity activity) {
        activity.loading = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_rank);

        // 取得View
        listView = (PullToRefreshListView) findViewById(R.id.audio_rank_list);
        actionBar = (CarActionBar) findViewById(R.id.audio_rank_titleBar);

        // 列表内容处理
        listView.setShowIndicator(false);
        // The empty view is inflated without a parent and with its network-problem part visible.
        // Tapping it is handled by AudioRankClickListener.
        emptyView = getLayoutInflater().inflate(R.layout.fragment_square_audio_empty, null);
        emptyView.findViewById(R.id.search_network_problem).setVisibility(View.VISIBLE);
        loadingLayout = findViewById(R.id.loadlayout);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AudioRankItemClickListener(this));
        // Pull gestures stay off until a batch arrives and onRankLoaded picks the mode.
        listView.setMode(Mode.DISABLED);
        emptyView.setOnClickListener(new AudioRankClickListener(this));

        actionBar.setTitle(getString(R.string.audio_rank_title));
        actionBar.init();
        actionBar.addButton(R.drawable.sel_action_bar_back_common, new AudioRankCloseListener(this), ViewPosition.LEFT);
        listView.setBackgroundColor(Color.TRANSPARENT);
        rankAdapter = new AlbumRankAdapter(this, albums, TrackType.AUDIO);
        listView.setAdapter(rankAdapter);

        requestPage();
        super.onCreate(savedInstanceState);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // umeng
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    /** 顶部下拉刷新 不予实现 */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {}

    /** 底部加载更多 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestPage();
    }

    /** 请求网络 */
    final void requestPage() {
        // The loading layout shows only while nothing is loaded yet, so later pages keep the list
        // visible. The request below is sent whatever the flag says.
        if (!loading) {
            loading = true;
            if (albums == null || albums.isEmpty()) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        }
        ApiConfig apiConfig = ApiProvider.getInstance();
        // Copies the page number at request time for the page parameter.
        int page = this.page;
        AudioRankLoadCallback callback = new AudioRankLoadCallback(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("period_type", "week");
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        ApiRequest request = new ApiRequest(this, apiConfig.client).prepare(apiConfig.buildUrl("/rank/subscribe"), params);
        request.parser = new ApiResponseParser();
        request.execute(callback);
    }
}
