/*
 * Shows paged search results for one search type, taken from the "searchtype" argument, in a
 * pull-to-refresh list. loadSearch builds the SearchParams for page 1 or the next page, stores it
 * as loadingPage and sends a request whose endpoint, parser and callback depend on the type;
 * onSearchLoaded ignores any reply not for loadingPage, promotes a successful one to currentPage
 * and posts the picked list to the handler. Further pages load by pulling from the list end or
 * through loadWhenAtBottom, both only while the list mode, set by appendResults, is not DISABLED.
 */
package com.lannorix.car.fragment;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.lannorix.car.adapter.SearchResultAdapter;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.SearchList;
import com.lannorix.lib.api2.parser.ListParser;
import com.lannorix.lib.util.AsyncTask;
import com.lannorix.stats.ActivityStatsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchResultFragment extends Fragment implements OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>
{
    /**
     * current page's search params
     */
    SearchParams currentPage = null;
    /**
     * loading page's search params
     */
    SearchParams loadingPage = null;
    /**
     * request search work
     */
    private AsyncTask<SearchParams, Void, ResultList<?>> loadTask;

    /**
     * the type of this search, read from the "searchtype" argument
     */
    int searchType = 0;
    
    /**
     * key word for search
     */
    public String searchWord = "";
	
    /**
     * Whether the current page is being loaded or not
     */
    protected boolean loading;
    
    /**
     * list view
     */
    PullToRefreshListView listView;
    /**
     * list's adapter
     */
    SearchResultAdapter adapter;
    /**
     * the view to show when loading search results
     */
    View loadLayout;
    
    /**
     * Shown when a successful response holds no list for this search type, or when a first page
     * fails. Clicking it repeats the search from page 1.
     */
    View networkProblemView;
    /**
     * Shown when a successful search yields an empty list; it is never shown together with
     * networkProblemView, and loadSearch hides both before each request.
     */
    View emptyLogoView;
    /**
     * root views
     */
    private View rootView = null;
    
    public SearchResultFragment()
    {
    }

    /**
     * 处理搜索请求返回的结果
     */
    static void onSearchLoaded(SearchResultFragment fragment, SearchParams params, ApiResult result)
    {
        // A response for a request that is no longer the one in flight is ignored.
        if (params != fragment.loadingPage) {
            return;
        }
        // Cleared before the activity check, so even a reply that arrives while the activity
        // finishes frees the loading guard used by loadWhenAtBottom and setUserVisibleHint.
        fragment.loading = false;
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.loadLayout.setVisibility(View.GONE);
            // Ends the pull-to-refresh indicator whether the request succeeded or not.
            fragment.listView.onRefreshComplete();
            // A null or non-zero-code result leaves currentPage and the shown list as they were;
            // a failed first page shows the network problem view.
            if (result != null && result.code == 0) {
                // currentPage advances only here, and the page sent is params.mode, so a next-page
                // load asks for currentPage.mode + 1: if page 3 fails, currentPage stays at page 2
                // and the retry asks for page 3 again.
                fragment.currentPage = params;
                SearchList searchList = (SearchList) result.data;
                ResultList<?> list;
                // Types 1 and 2 read the track list and types 3 and 4 the album list; any other
                // type gets null and so shows the network problem view.
                if (fragment.searchType == 1) {
                    list = searchList.getTrackList();
                } else if (fragment.searchType == 2) {
                    list = searchList.getTrackList();
                } else if (fragment.searchType == 3) {
                    list = searchList.getAlbumList();
                } else if (fragment.searchType == 4) {
                    list = searchList.getAlbumList();
                } else {
                    list = null;
                }
                // A non-empty list leaves both status views hidden, as loadSearch left them; the
                // list is still posted below even when it is null.
                if (list == null) {
                    fragment.emptyLogoView.setVisibility(View.GONE);
                    fragment.networkProblemView.setVisibility(View.VISIBLE);
                } else if (list.isEmpty()) {
                    fragment.emptyLogoView.setVisibility(View.VISIBLE);
                    fragment.networkProblemView.setVisibility(View.GONE);
                }
                // message 2 appends a following page, message 1 replaces the list
                if (params.mode > 1) {
                    fragment.handler.obtainMessage(2, list).sendToTarget();
                } else {
                    fragment.handler.obtainMessage(1, list).sendToTarget();
                }
            } else if (params.mode == 1) {
                fragment.emptyLogoView.setVisibility(View.GONE);
                fragment.networkProblemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    static void hideSoftInput(SearchResultFragment fragment)
    {
        // Needs an attached fragment, since the activity is used straight away; with no focused
        // view the keyboard is left as it is.
        FragmentActivity activity = fragment.getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focus = fragment.getActivity().getCurrentFocus();
            if (focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments must be present; getInt gives 0 for a missing "searchtype", and the type then
        // picks endpoint, parser and result list in loadSearch and onSearchLoaded.
        final Bundle args = getArguments();
        searchType = args.getInt("searchtype");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The root view is built once per fragment instance and reused when the view is recreated,
        // so rows, adapter and list mode survive a return to this page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.root_scroll_view);
            loadLayout = rootView.findViewById(R.id.loadlayout);
            listView.setShowIndicator(false);
            listView.setOnRefreshListener(this);
            
            // Paging stays off until appendResults sees a non-empty result for a type other than
            // 1.
            listView.setMode(Mode.DISABLED);
            
            // 本页面可能有联网类型request
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_square_audio_empty, null, false);
            emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            networkProblemView = emptyView.findViewById(R.id.search_network_problem);
            emptyLogoView = emptyView.findViewById(R.id.search_empty_logo);
            
            // The empty view holds both status views, so they can appear only while the adapter
            // has no rows.
            listView.setEmptyView(emptyView);
            
            ListView lv = listView.getRefreshableView();
            lv.setDivider(null);
            lv.setSelector(new ColorDrawable(0));
            lv.setCacheColorHint(Color.TRANSPARENT);
            
            //init audio adapter
            adapter = new SearchResultAdapter(getActivity(), searchType);
            networkProblemView.setOnClickListener(this);
            adapter.listener = adapterListener;
            lv.setAdapter(adapter);
            listView.setOnScrollListener(new SearchResultScrollListener(this));
        }
        // detach the cached root view from its old parent before returning it
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }
   
    /**
     * 添加搜索结果
     * @param list 结果集合
     * @param isLoadRefresh 为true时追加到已有结果后面, 否则先清空
     */
    protected final void appendResults(ResultList<?> list, boolean isLoadRefresh)
    {
        if (adapter != null) {
            SearchResultAdapter adapter = this.adapter;
            // The program list is created lazily on first use, then cleared only when replacing
            // rather than appending.
            if (adapter.programs == null) {
                adapter.programs = new ArrayList<>();
            }
            if (!isLoadRefresh) {
                adapter.programs.clear();
            }
            if (list != null) {
                // Each item is cast to Program, so a result list must hold only Program items for
                // every search type.
                for (int i = 0; i < list.size(); i++) {
                    adapter.programs.add((Program) list.get(i));
                }
            }
            adapter.notifyDataSetChanged();
        }
        
        // A null list leaves the mode unchanged. An empty page, or any page for type 1, turns
        // paging off; otherwise pulling from the end loads more, e.g. a type-3 page of 30 albums
        // keeps PULL_FROM_END and a later page of 0 disables it.
        if (list != null) {
            if (list.isEmpty() || searchType == 1) {
                listView.setMode(Mode.DISABLED);
            } else {
                listView.setMode(Mode.PULL_FROM_END);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs only when shown with a non-empty word. A search starts when the shown page is for
        // another word, or when nothing is shown and either nothing is loading or the loading
        // query differs; a shown page for the same word, or a load already running for it, starts
        // nothing.
        if (isVisibleToUser && !TextUtils.isEmpty(searchWord)) {
            if (currentPage != null && !currentPage.query.equals(searchWord)) {
                //可见,并有搜索词,并词以前的不一样,就要搜索
                loadSearch(searchWord, false);
            } else if (currentPage == null) {
                if (!loading) {
                    loadSearch(searchWord, false);
                } else if (loadingPage != null && !loadingPage.query.equals(searchWord)) {
                    loadSearch(searchWord, false);
                }
            }
        }
    }
    
    /**
     * 一个通用的搜索请求方法
     * @param search_word 搜索词
     * @param load_more 是否是获取更多搜索纪录
     */
    public final void loadSearch(String search_word, boolean load_more) {  
        emptyLogoView.setVisibility(View.GONE);
        networkProblemView.setVisibility(View.GONE);
        
        // A next-page request reuses the shown query and ignores search_word, e.g. page 2 of "x"
        // gives page 3 of "x"; without a shown page it falls back to page 1 of search_word.
        if (load_more && currentPage != null) {
            loadingPage = new SearchParams(this, currentPage.query, currentPage.mode + 1);
        } else {
            loadingPage = new SearchParams(this, search_word, 1);
        }
        if (loadTask != null) {
            loadTask.cancel();
        }
        // Only a first page covers the list with the loading layout; later pages keep the existing
        // rows visible.
        if (loadingPage.mode == 1) {
            loadLayout.setVisibility(View.VISIBLE);
        }
        // Set before the request so loadWhenAtBottom and setUserVisibleHint do not start a second
        // load meanwhile.
        loading = true;
        // The four types share the same parameters: query, page number from loadingPage.mode and a
        // fixed page size of 30; they differ only in endpoint path, parser argument and callback
        // class.
        switch (searchType) {
        case 1: {
            ApiConfig api = ApiProvider.getInstance();
            Map<String, String> params = new HashMap<>();
            params.put("search_word", loadingPage.query);
            params.put("page", String.valueOf(loadingPage.mode));
            params.put("page_size", "30");
            ApiRequest request = new ApiRequest(getActivity(), api.client).setRequest(api.buildUrl("/search/song"), params);
            request.parser = new ListParser(4);
            request.execute(new SearchResultRequestCallback(this));
            break;
        }
        case 2: {
            ApiConfig api = ApiProvider.getInstance();
            Map<String, String> params = new HashMap<>();
            params.put("search_word", loadingPage.query);
            params.put("page", String.valueOf(loadingPage.mode));
            params.put("page_size", "30");
            ApiRequest request = new ApiRequest(getActivity(), api.client).setRequest(api.buildUrl("/search/content"), params);
            request.parser = new ListParser(1);
            request.execute(new SearchResultSearchCallback(this));
            break;
        }
        case 3: {
            ApiConfig api = ApiProvider.getInstance();
            Map<String, String> params = new HashMap<>();
            params.put("search_word", loadingPage.query);
            params.put("page", String.valueOf(loadingPage.mode));
            params.put("page_size", "30");
            ApiRequest request = new ApiRequest(getActivity(), api.client).setRequest(api.buildUrl("/search/album"), params);
            request.parser = new ListParser(2);
            request.execute(new SearchResultLoadMoreCallback(this));
            break;
        }
        case 4: {
            ApiConfig api = ApiProvider.getInstance();
            Map<String, String> params = new HashMap<>();
            params.put("search_word", loadingPage.query);
            params.put("page", String.valueOf(loadingPage.mode));
            params.put("page_size", "30");
            ApiRequest request = new ApiRequest(getActivity(), api.client).setRequest(api.buildUrl("/search/songlist"), params);
            request.parser = new ListParser(5);
            request.execute(new SearchResultRefreshCallback(this));
            break;
        }
        }
    }
    
    /**
     * Loads the next page when the last row is visible, paging is on and nothing is loading.
     */
    final void loadWhenAtBottom() {
        ListView lv = listView.getRefreshableView();
        // The last row counts as visible when getLastVisiblePosition reaches getCount() - 1, e.g.
        // position 29 of 30; the loading check keeps repeated scroll events from stacking
        // requests.
        if (!loading && currentPage != null && listView.getMode() != Mode.DISABLED
                && lv.getLastVisiblePosition() >= lv.getCount() - 1) {
            loadSearch(currentPage.query, true);
        }
    }

    // pulled from the end of the list: load the next page
    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignored while paging is off or before any page has loaded.
        if (listView.getMode() != Mode.DISABLED && currentPage != null) {
            loadSearch(currentPage.query, true);
        }
    }

    private com.lannorix.car.adapter.SearchResultListener adapterListener = new SearchResultListener(this);
    /**
     * Created in a field initialiser, so it is bound to the looper of the thread that constructs
     * the fragment; onSearchLoaded posts message 1 or 2 with the result list here.
     */
    Handler handler = new Handler(new SearchResultHandler(this));



    /**
     * Watches CarDataProvider.TRACK_URI and its descendants only between onResume and onPause,
     * where it is registered and unregistered.
     */
    private ContentObserver observer = new SearchResultContentObserver(this, new Handler());

    @Override
    public void onClick(View v)
    {
        // The network problem view retries the current searchWord from page 1.
        switch (v.getId()) {
        case R.id.search_network_problem:
            loadSearch(searchWord, false);
            break;
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        if (getActivity() != null) {
            // Reported under the full class name, unlike BaseFragment2's simple name, since this
            // fragment extends Fragment directly.
            ActivityStatsTracker.onPageEnd(getActivity(), getClass().getName());
        }
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        if (getActivity() != null) {
            ActivityStatsTracker.onPageStart(getActivity(), getClass().getName());
        }
        getActivity().getContentResolver().registerContentObserver(com.lannorix.car.provider.CarDataProvider.TRACK_URI, true, observer);
    }
}
