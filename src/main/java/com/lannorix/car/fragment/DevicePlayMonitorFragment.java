/*
 * Shows the current album in a cover-flow playback monitor. Arguments supply the album, the track
 * array and a restore flag. loadData also takes the PlayerEngine from BaseApplication.getConfig
 * and turns on the application's device play mode. bindEvents then shows the album and track
 * titles of the player's current track, fills the cover flow from album and tracks, attaches
 * listeners and scrolls to the selected track. A host activity that implements ProgressCallback is
 * kept as listener from attach to detach.
 */
package com.lannorix.car.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.adapter.CoverFlowAdapter;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.FancyCoverFlow;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * <p/>
 * 处于专辑专辑封面播放模式。
 */
public class DevicePlayMonitorFragment extends BaseFragmentVersionTwo {

    public Track[] tracks;
    public PlayerEngine player;
    public FancyCoverFlow coverFlow;
    /**
     * Set from the arguments; clearRestoreState resets it.
     */
    boolean restoreState;

    private BaseApplication app;
    private Album album;
    private TextView trackTitleView, albumTitleView;
    private ImageView slideDownButton;
    private ImageView pauseButton;
    private CoverFlowAdapter coverAdapter;
    ProgressCallback listener;

    /**
     * Does nothing without a listener; otherwise passes 106 to onPosition and refreshes the track
     * title.
     */
    static void notifyAndRefresh(DevicePlayMonitorFragment fragment) {
        if (fragment.listener != null) {
            fragment.listener.onPosition(106);
            fragment.refreshTrackTitle();
        }
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearRestoreState(DevicePlayMonitorFragment fragment) {
        fragment.restoreState = false;
        return false;
    }

    /**
     * These keys must match the ones read in loadData.
     */
    public static DevicePlayMonitorFragment newInstance(
            Album album, Track[] tracks, boolean restoreState) {
        DevicePlayMonitorFragment result = new DevicePlayMonitorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyAlbum", album);
        bundle.putSerializable("keyTracksArray", tracks);
        bundle.putBoolean("keyToRestore", restoreState);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected final void createViews(LayoutInflater inflater) {
        // rootView is assigned first because findViewById returns null until it is set.
        rootView = inflater.inflate(R.layout.fragment_device_play_monitor, null);
        albumTitleView = (TextView) findViewById(R.id.devicePlay_tv_albumName);
        trackTitleView = (TextView) findViewById(R.id.devicePlay_tv_trackName);
        coverFlow = (FancyCoverFlow) findViewById(R.id.devicePlay_fcf_albumCover);
        slideDownButton = (ImageView) findViewById(R.id.devicePlay_iv_slideDown);
        pauseButton = (ImageView) findViewById(R.id.devicePlay_iv_pause);
    }

    /**
     * Nothing to set up here; the views are filled in bindEvents.
     */
    @Override
    protected final void initViews() {

    }

    @Override
    protected final void loadData() {
        // Runs after createViews and before bindEvents, so the fields read there are already set.
        app = BaseApplication.instance;

        DebugLog.logDebug("PlayerFragment");
        DebugLog.logDebug("PlayerFragment");

        album = (Album) getArguments().getSerializable("keyAlbum");
        tracks = (Track[]) (Track[]) getArguments().getSerializable(
                "keyTracksArray");
        restoreState = getArguments().getBoolean("keyToRestore", false);
        player = BaseApplication.getConfig();

        // 记录日志
        DebugLog.logMulti(new String[]{"DevicePlayMonitorFragment", "initEvents"});
        BaseApplication.instance.devicePlayMode = true;
    }

    @Override
    protected final void bindEvents() {
    	// Both titles come from the player's current track within tracks.
    	albumTitleView.setText(currentTrack().getPoperAlbumTitle(album));
        trackTitleView.setText(currentTrack().getTitle());
        coverAdapter = new CoverFlowAdapter(album, tracks);
        coverFlow.setAdapter(coverAdapter);
        coverFlow.refreshLayout();
        coverFlow.setOnItemSelectedListener(new DeviceModeSelectListener(this));
        pauseButton.setOnClickListener(new MonitorControlClickListener(this));
        slideDownButton.setOnClickListener(new MonitorPlayClickListener(this));

        // 处理打开界面的时候，将coverflow滑动到选中item
        if (!UiUtils.isListEmpty(album.getTrackList())) {
            // Scrolling happens only when the album's own track list is non-empty, yet the
            // position is computed from the tracks array.
            final int itemCount = tracks.length;
            int position;
            // Above 50 tracks the position is the track count plus the selected index: 60 tracks
            // with index 5 gives 65. Otherwise player.resolveIndex maps the selected index within
            // tracks.
            if (itemCount > 50) {
                position = itemCount + player.getSelectedTrackIndex();
            } else {
                position = player.resolveIndex(tracks,
                        player.getSelectedTrackIndex());
            }
            coverFlow.setSelection(position);
        }
    }

    public final void refreshTrackTitle() {
        trackTitleView.setText(currentTrack().getTitle());
    }

    /**
     * Asks the player which entry of the array is current.
     */
    private Track currentTrack() {
    	return player.getTrackAt(tracks);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ProgressCallback) {
            // Only hosts implementing ProgressCallback are notified.
            listener = (ProgressCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so notifyAndRefresh does nothing after detach.
        listener = null;
    }
}
