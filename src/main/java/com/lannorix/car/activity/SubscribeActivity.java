/*
 * onCreate builds the action bar, the pull-to-refresh list with its adapter, a footer, an
 * empty-state view and a hint dialog, then calls refresh(true). refresh sends user_key, page and
 * page_size to /user/subscribe with SubscribeLoadCallback. showAlbums takes a page of results: it
 * appends them, moves page on when more exist and chooses which footer shows. page and albums
 * carry the paging state from one call to the next.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lannorix.car.AppConfig;
import com.lannorix.car.adapter.AlbumAdapter;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.parser.ApiResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅: the albums the logged-in user subscribed to, 20 a page; pulling up loads the next
 * page and a tap opens the album.
 */
public class SubscribeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

    View loadingView;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    View footerView;
    View emptyView;
    List<Album> albums = new ArrayList<Album>();
    Dialog dialog;
    AlbumAdapter adapter;
    private int page = 1;

    public static void launch(Context context) {
        BaseActivity.startActivity(context, new Intent(context, SubscribeActivity.class));
    }

    /**
     * Same as launch, because an Activity is a Context.
     */
    public static void start(Activity activity) {
        launch(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        CarActionBar actionBar = (CarActionBar) findViewById(R.id.subscribe_actionbar);
        actionBar.init();
        actionBar.setTitle("我的订阅");
        actionBar.addButton(R.drawable.sel_action_bar_back_common, new SubscribeCloseListener(this), CarActionBar.ViewPosition.LEFT);
        actionBar.addButton(android.R.drawable.ic_menu_rotate, new SubscribeRefreshListener(this), CarActionBar.ViewPosition.RIGHT);

        loadingView = findViewById(R.id.subscribe_loading);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.subscribe_list);
        pullToRefreshListView.setShowIndicator(false);
        pullToRefreshListView.setMode(Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        footerView = getLayoutInflater().inflate(R.layout.list_album_footer, null);
        // Inflated without a parent; it joins the list as a footer only when nothing is
        // subscribed.
        emptyView = getLayoutInflater().inflate(R.layout.layout_subscribe_empty, null);
        emptyView.setOnClickListener(new SubscribeShowDialogListener(this));

        CarDialogBuilder builder = new CarDialogBuilder(this);
        builder.message = "在专辑页点击订阅，订阅的专辑会显示在这里";
        // Created once here and reused on each tap of the empty view.
        dialog = builder.setPositiveButton(R.string.common_confirm, null).create();

        adapter = new AlbumAdapter(getLayoutInflater());
        // The adapter holds this same list object, so albums.addAll in showAlbums is what the list
        // shows after notifyDataSetChanged.
        adapter.albums = albums;
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnItemClickListener(new SubscribeItemClickListener(this));
        // true clears the list and shows the loading view before the first request.
        refresh(true);
    }

    /**
     * Loads the first page again when reset, else the next page.
     */
    final void refresh(boolean reset) {
        if (reset) {
            page = 1;
            // Clearing and redrawing before the request keeps old rows from staying on screen
            // while page 1 loads.
            albums.clear();
            adapter.notifyDataSetChanged();
            loadingView.setVisibility(View.VISIBLE);
        }
        ApiConfig apiConfig = ApiProvider.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        // The key is read from AppConfig on each call, so a change of login applies from the next
        // refresh.
        params.put("user_key", AppConfig.getInstance().getString2("user_key"));
        // Sent as it stands; showAlbums advances it only when a result says more exist. For
        // example, after page 1 with hasNext, page becomes 2 and the next pull asks for page 2.
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        ApiRequest request = new ApiRequest(this, apiConfig.client).prepare(apiConfig.buildUrl("/user/subscribe"), params);
        request.parser = new ApiResponseParser();
        request.execute(new SubscribeLoadCallback(this));
    }

    final void showAlbums(ResultList list) {
        // The result can arrive after the screen has closed, and then nothing is touched.
        if (isEndOfLifeCycle()) {
            return;
        }
        // Both footers are removed whenever any footer is present, so the one added below is the
        // only one left.
        if (listView.getFooterViewsCount() != 0) {
            listView.removeFooterView(footerView);
            listView.removeFooterView(emptyView);
        }
        if (list != null) {
            albums.addAll(list);
        }
        // A null list counts as the end: pulling stops, and the empty view shows if no albums were
        // loaded.
        if (list != null && list.hasNext()) {
            page++;
            pullToRefreshListView.setMode(Mode.PULL_FROM_END);
            listView.addFooterView(footerView);
        } else {
            pullToRefreshListView.setMode(Mode.DISABLED);
        }
        // Checked after appending, so the empty view shows only when no page so far had albums.
        if (albums.isEmpty()) {
            listView.addFooterView(emptyView);
        }
        adapter.notifyDataSetChanged();
    }

    /** Pulled up from the end: the next page. */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh(false);
    }
}
