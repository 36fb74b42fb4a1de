/*
 * Shows a paged list of programs, either for one recommend category or, when the category id is
 * -1, a ranking. loadData guards with isLoading, chooses the endpoint and parser, and executes the
 * request with a callback object. onProgramsLoaded appends the results, toggles the empty-view
 * children, sets the pull mode, advances page and packs the programs into the adapter's
 * fixed-width rows. onLoadFailed and clearLoadingFlag reset isLoading, so a later pull or a tap on
 * the network-error view can request again.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannorix.car.adapter.RecommendAdapter;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.parser.ProgramRankingParser;
import com.lannorix.lib.api2.parser.RecommendProgramParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;
import com.umeng.analytics.MobclickAgent;

/**
 * 专辑_更多推荐Activity.
 * 
 */
public class MoreRecommendActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private final String TAG = "MoreRecommendActivity";

	/**
	 * Sets audio type 0 explicitly (onCreate defaults to 1 when the extra is absent); track type
	 * and source extras are not set, so AUDIO and LANNORIX apply.
	 */
	public static void launch(Context context, int categoryId, String title) {
		Intent i = new Intent(context, MoreRecommendActivity.class);
		i.putExtra("EXTRA_AUDIO_TYPE", 0);
		i.putExtra("EXTRA_CATEGORY_ID", categoryId);
		i.putExtra("EXTRA_TITLE", title);
		context.startActivity(i);
	}
	private int audioType;
	private int categoryId;

	private String title;
	private CarActionBar actionBar;
	PullToRefreshListView listView;
	RecommendAdapter adapter;

	View loadingView, networkErrorView, emptyLogoView;
	boolean isLoading;
	/**
	 * 1-based; it is incremented only when a non-empty result reports hasNext, so an empty or
	 * failed load requests the same page again.
	 */
	int page = 1;

	Constants.TrackType trackType = Constants.TrackType.AUDIO;

	Constants.TrackSource trackSource = Constants.TrackSource.LANNORIX;

	/**
	 * Holds every program loaded so far; its emptiness decides whether loadData shows the loading
	 * view and whether a failure shows the error view.
	 */
	ResultList<Program> programs = new ResultList<Program>();

	/**
	 * 加载结果返回后更新空白页和下拉模式, 并把节目按列填入适配器的行中.
	 */
	static void onProgramsLoaded(MoreRecommendActivity activity, ResultList<Program> list) {
		activity.programs.addAll(list);
		// With nothing loaded in total, the error view shows. Otherwise a non-empty page shows the
		// logo view and an empty page shows the error view.
		if (activity.programs.isEmpty()) {
			activity.networkErrorView.setVisibility(View.VISIBLE);
			activity.emptyLogoView.setVisibility(View.GONE);
		} else {
			if (list != null && !list.isEmpty()) {
				activity.networkErrorView.setVisibility(View.GONE);
				activity.emptyLogoView.setVisibility(View.VISIBLE);
			} else {
				activity.networkErrorView.setVisibility(View.VISIBLE);
				activity.emptyLogoView.setVisibility(View.GONE);
			}
			if (list != null && !list.isEmpty()) {
				// hasNext enables pull-from-end and moves to the next page; the last page disables
				// pulling.
				if (list.hasNext()) {
					activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					activity.page++;
				} else {
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}
		ResultList<Program> loaded = list;
		RecommendAdapter adapter = activity.adapter;
		if (loaded != null) {
			// Each program fills the first empty slot of the last row, or else starts a new row.
			// With columns 3 and programGroups ending [a,b,null], loading c,d,e gives [a,b,c] and
			// [d,e,null].
			for (int i = 0; i < loaded.size(); i++) {
				Program program = loaded.get(i);
				int size = adapter.programGroups.size();
				Program[] lastRow;
				if (size > 0) {
					lastRow = (Program[]) adapter.programGroups.get(size - 1);
				} else {
					lastRow = null;
				}
				boolean placed = false;
				if (lastRow != null) {
					for (int column = 0; column < adapter.columns; column++) {
						if (lastRow[column] == null) {
							lastRow[column] = program;
							placed = true;
							break;
						}
					}
				}
				// 最后一行已满时新起一行
				if (!placed) {
					Program[] row = new Program[adapter.columns];
					row[0] = program;
					adapter.programGroups.add(row);
				}
			}
			// Notified only when a list was passed in; isLoading is cleared in every case so
			// loadData accepts the next call.
			adapter.notifyDataSetChanged();
		}
		activity.isLoading = false;
	}

	/**
	 * Resets isLoading so loadData accepts the next call, and always returns false.
	 */
	static boolean clearLoadingFlag(MoreRecommendActivity activity) {
		activity.isLoading = false;
		return false;
	}

	static void onLoadFailed(MoreRecommendActivity activity) {
		// Skips a null or finishing activity. onRefreshComplete ends the pull indicator, and the
		// error view appears only when nothing has loaded, so a failed later page keeps the rows
		// already shown.
		if (activity != null && !activity.isFinishing()) {
			activity.listView.onRefreshComplete();
			activity.loadingView.setVisibility(View.GONE);
			if (activity.programs.isEmpty()) {
				activity.networkErrorView.setVisibility(View.VISIBLE);
				activity.emptyLogoView.setVisibility(View.GONE);
			}
			activity.isLoading = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults: audio type 1, category 0, and a null title when the extras are absent.
		audioType = getIntent().getIntExtra("EXTRA_AUDIO_TYPE", 1);
		categoryId = getIntent().getIntExtra("EXTRA_CATEGORY_ID", 0);
		title = getIntent().getStringExtra("EXTRA_TITLE");
		// 显示样式
		trackType = Constants.TrackType.mapIntToValue(getIntent().getIntExtra("EXTRA_TRACK_TYPE", Constants.TrackType.AUDIO.getIntValue()));
		trackSource = Constants.TrackSource.mapIntToValue(getIntent().getIntExtra("EXTRA_TRACK_SOURCE", Constants.TrackSource.LANNORIX.getIntValue()));
		setContentView(R.layout.activity_more);
		this.actionBar = (CarActionBar) findViewById(R.id.action_bar);
		this.actionBar.setTitle(title);
		this.actionBar.addButton(R.drawable.sel_action_bar_back_common, new FinishClickListener(this),
				CarActionBar.ViewPosition.LEFT);
		this.actionBar.setBackgroundColor(Color.TRANSPARENT);


		// Inflated with a null parent, so MATCH_PARENT parameters are set explicitly. It holds
		// both the error and logo children that load results toggle, and the error child routes
		// taps to onClick.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.fragment_square_audio_empty, null, false);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		this.networkErrorView = emptyView.findViewById(R.id.search_network_problem);
		this.emptyLogoView = emptyView.findViewById(R.id.search_empty_logo);
		this.networkErrorView.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.root_scroll_view);
		listView.setShowIndicator(false);
		listView.setOnRefreshListener(this);
		// Pulling starts disabled; only a result with hasNext enables pull-from-end.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setEmptyView(emptyView);


		ListView vListView = listView.getRefreshableView();
		vListView.setDivider(null);
		vListView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		vListView.setCacheColorHint(0x0);
		adapter = new RecommendAdapter(this, audioType);
		adapter.itemListener = new ProgramClickHandler(this);
		listView.setAdapter(adapter);

		this.loadingView = findViewById(R.id.loadlayout);


		loadData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.TAG);
		MobclickAgent.onResume(this);
		// Refreshes the visible rows on each return to the screen.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	private void loadData() {
		// isLoading stops pulls and error-view taps from sending overlapping requests; the
		// full-screen loading view shows only when nothing has loaded yet.
		if (!isLoading) {
			isLoading = true;
			if (programs == null || programs.isEmpty()) {
				this.loadingView.setVisibility(View.VISIBLE);
			}
			// Category -1 requests /songRanking with ProgramRankingParser; any other id requests
			// /recommend/more with that id, an empty type and source car. Both request 20 items
			// for the current page.
			if (this.categoryId == -1) {
				ApiConfig api = ApiProvider.getConfig();
				int page = this.page;
				RecommendResultCallback callback = new RecommendResultCallback(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("page", String.valueOf(page));
				params.put("page_size", "20");
				ApiRequest request = new ApiRequest(this, api.httpClient).prepare(api.buildUrl("/songRanking"), params);
				request.parser = new ProgramRankingParser();
				request.execute(callback);
			} else {
				ApiConfig api = ApiProvider.getConfig();
				ColumnResultCallback callback = new ColumnResultCallback(this);
				int categoryId = this.categoryId;
				int page = this.page;
				Map<String, String> params = new HashMap<String, String>();
				params.put("recommend_category_id", String.valueOf(categoryId));
				params.put("page", String.valueOf(page));
				params.put("page_size", "20");
				params.put("type", "");
				if (!TextUtils.isEmpty("car")) {
					params.put("source", "car");
				}
				ApiRequest request = new ApiRequest(this, api.httpClient).prepare(api.buildUrl("/recommend/more"), params);
				request.parser = new RecommendProgramParser();
				request.execute(callback);
			}
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from the end triggers the next page load through the same isLoading guard.
		loadData();
	}
	@Override
	public void onClick(View view) {
		// Only the network-error view is registered with this listener, so a tap retries the load.
		if (view.getId() == R.id.search_network_problem) {
			loadData();
		}
	}
}
