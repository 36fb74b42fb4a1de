/*
 * Side menu that lists entries through MenuAdapter and shows two counters, one for rows of type 20
 * waiting to sync and one for rows of type 101 waiting to delete, plus a download prompt. onCreate
 * builds the adapter. onCreateView wires the views and click listeners and then calls
 * initObservers, which reads the counts and creates three MenuContentObserver instances. onResume
 * posts a refresh through uiHandler and registers those observers on the download, track and index
 * URIs. onPause unregisters them, so they listen only while the fragment is resumed.
 */
package com.lannorix.car.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.SyncDeletionContentManagerActivity;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.widget.WaitingView;
import com.lannorix.fasion.R;
import com.lannorix.lib.providers.downloads.DownloadProvider;
import com.umeng.analytics.MobclickAgent;

public class MenuFragment extends Fragment {

    // -- for list / 列表相关
    public MenuCallback dataHelper;
    MenuAdapter menuAdapter;
    private ListView menuList;

    // -- for listening / 监听相关
    private ContentObserver downloadObserver, playlistObserver, carDataObserver;
    // -- for layout / 布局相关
    private View rootView;
    TextView downloadPrompt;
    public WaitingView syncWaitingView;
    public WaitingView deleteWaitingView;
    /**
     * Public and overwritten by each refreshWaitingCounts call from the data provider, as is
     * waitingDeleteCount.
     */
    public int waitingSyncCount;
    // -- for refresh / 刷新相关
    private Handler uiHandler = new Handler(new MenuMessageCallback(this));
    public int waitingDeleteCount;

    /**
     * Opens SyncDeletionContentManagerActivity with the list type put under "extra_type". It takes
     * the fragment as an argument and uses it both as the Context and as the caller of
     * startActivity.
     */
    static void startContentManager(MenuFragment fragment, int type) {
        Intent intent = new Intent(fragment.getActivity(), SyncDeletionContentManagerActivity.class);
        intent.putExtra("extra_type", type);
        fragment.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        downloadPrompt = (TextView) (rootView.findViewById(R.id.menu_download_prompt));


        syncWaitingView = new WaitingView(rootView.findViewById(R.id.layout_waiting_sync));
        syncWaitingView.setColor(Color.parseColor("#ff4200"));
        syncWaitingView.setLabel("等待同步");
        deleteWaitingView = new WaitingView(rootView.findViewById(R.id.layout_waiting_delete));
        deleteWaitingView.setColor(Color.parseColor("#38bddf"));
        deleteWaitingView.setLabel("等待删除");


        menuList = (ListView) rootView.findViewById(R.id.menu_list);
        // onCreate runs before onCreateView, so menuAdapter is already built when it is set on the
        // list.
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(new MenuItemClickListener(this));

        //按钮的监听
        syncWaitingView.getView().setOnClickListener(new MenuSyncClickListener(this));
        deleteWaitingView.getView().setOnClickListener(new MenuForceSyncClickListener(this));
        downloadPrompt.setOnClickListener(new MenuDownloadingClickListener(this));

        // Has to run after both waiting views exist, because refreshWaitingCounts writes its
        // counts into them.
        initObservers();


        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logDebug("MenuFragment");
        menuAdapter = new MenuAdapter(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logDebug("MenuFragment");
        MobclickAgent.onPageStart("MenuFragment");

        postRefresh();

        // The observers built in initObservers are registered here and removed in onPause. Passing
        // true also reports changes to URIs below each base URI.
        getActivity().getContentResolver().registerContentObserver(DownloadProvider.CONTENT_URI, true, downloadObserver);
        getActivity().getContentResolver().registerContentObserver(CarDataProvider.TRACK_URI, true, carDataObserver);
        getActivity().getContentResolver().registerContentObserver(CarDataProvider.INDEX_URI, true, playlistObserver);


        //update the new badge once the fragment is being shown
        if (null != menuAdapter && null != getActivity()) {
            // The cast assumes the host is MainActivity. The badge flag is computed from that
            // activity's sync state and device id.
            MainActivity mainActivity = (MainActivity) getActivity();
            menuAdapter.hasNewBadge = HardWareHelper.needsRomUpgrade(
                    mainActivity.syncState, mainActivity.syncDeviceId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MenuFragment");
        getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
        getActivity().getContentResolver().unregisterContentObserver(carDataObserver);
        getActivity().getContentResolver().unregisterContentObserver(playlistObserver);
    }

    /**
     * Reads the counts once and then creates fresh observers each time the view is created. They
     * receive no changes until onResume registers them.
     */
    public final void initObservers() {
        refreshWaitingCounts();
        downloadObserver = new MenuContentObserver(this);
        playlistObserver = new MenuContentObserver(this);
        carDataObserver = new MenuContentObserver(this);
    }

    protected final void refreshWaitingCounts() {
        //删除的数量
        waitingDeleteCount = BaseApplication.instance.dataProvider.countByType(101);
        deleteWaitingView.setCount(waitingDeleteCount);

        waitingSyncCount = BaseApplication.instance.dataProvider.countByType(20);
        new StringBuilder("mWaitingSyncAlTrackCount: ").append(waitingSyncCount);
        DebugLog.logDebug("MenuFragment");
        syncWaitingView.setCount(waitingSyncCount);

        new DownloadCountTask(this).executeOnExecutor(BaseApplication.getThreadPool());
    }

    public final void postRefresh() {
        // Removing any queued message 1 first collapses a burst of change notifications into a
        // single refresh. The zero delay still defers the refresh to a later pass of the message
        // loop.
        uiHandler.removeMessages(1);
        Message msg = uiHandler.obtainMessage(1);
        uiHandler.sendMessageDelayed(msg, 0);
    }
}
