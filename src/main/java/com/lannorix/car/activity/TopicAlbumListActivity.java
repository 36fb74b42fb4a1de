/*
 * onCreate reads the topic id and title, sets up the action bar, the retry view with
 * TopicRetryListener and the list, then calls loadData. loadData requests up to 100 of the topic's
 * albums from /topic/albums. The anonymous callback either gives the result to the adapter or
 * swaps the loading view for the retry view. onItemClick opens the album detail screen for the
 * tapped album.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.car.adapter.TopicAlbumAdapter;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.parser.ApiResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题: the albums of one topic (opened from a recommended topic). A tap opens the album; when
 * loading fails a tap on the page tries again.
 */
public class TopicAlbumListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String EXTRA_TITLE = "topic_title";
    private static final String EXTRA_ID = "topic_id";

    private int topicId;
    private View loadingView;
    private View retryView;
    private TopicAlbumAdapter adapter;

    public static void start(Context context, String title, int topicId) {
        Intent intent = new Intent(context, TopicAlbumListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, topicId);
        BaseActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_album_list);
        // A missing id becomes 0 and is still sent as topic_id.
        topicId = getIntent().getIntExtra(EXTRA_ID, 0);
        CarActionBar actionBar = (CarActionBar) findViewById(R.id.topic_actionbar);
        actionBar.init();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing title shows as an empty string.
        actionBar.setTitle(title == null ? "" : title);
        actionBar.addButton(R.drawable.sel_action_bar_back_common, new TopicCloseListener(this), CarActionBar.ViewPosition.LEFT);
        loadingView = findViewById(R.id.topic_loading);
        retryView = findViewById(R.id.topic_retry);
        retryView.setOnClickListener(new TopicRetryListener(this));
        ListView listView = (ListView) findViewById(R.id.topic_album_list);
        adapter = new TopicAlbumAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadData();
    }

    /** Loads the topic's albums. */
    final void loadData() {
        // Each attempt hides retry and shows loading first, so a retry looks like the first load.
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        ApiConfig apiConfig = ApiProvider.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("topic_id", String.valueOf(topicId));
        // Only page 1 is requested, at size 100, so a topic with more than 100 albums shows just
        // the first 100.
        params.put("page", "1");
        params.put("page_size", "100");
        ApiRequest request = new ApiRequest(this, apiConfig.client).prepare(apiConfig.buildUrl("/topic/albums"), params);
        request.parser = new ApiResponseParser();
        request.execute(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                // When isEndOfLifeCycle reports true, the result is dropped so no view of a closed
                // screen is touched.
                if (isEndOfLifeCycle()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // Unchecked cast: response.data is taken to be a ResultList of albums, and the
                // adapter gets it by reference.
                adapter.albums = (ResultList<Album>) response.data;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (isEndOfLifeCycle()) {
                    return;
                }
                // The list keeps whatever it showed before; only the loading and retry views
                // change.
                loadingView.setVisibility(View.GONE);
                retryView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Album album = adapter.getAlbum(position);
        // Positions the adapter has no album for are ignored.
        if (album != null) {
            AlbumDetailActivity_2_0.start(this, album, Constants.TrackType.AUDIO, Constants.TrackSource.LANNORIX, true);
        }
    }
}
