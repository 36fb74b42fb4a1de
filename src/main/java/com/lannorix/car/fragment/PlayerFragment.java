/*
 * Full-screen player for an album's track array. The arguments bundle carries the album, the
 * tracks, the start index, the source, the type and a restore flag; loadData copies them into
 * fields and pushes the start index into the shared PlayerEngine from BaseApplication.getConfig().
 * bindEvents fills a FancyCoverFlow with the tracks, hooks the engine listener, the seek bar and
 * the buttons, and scrolls to the selected track. Progress goes into updatePlayProgress and
 * updateTime, which ask for the next track when PlayerEngineImpl.isAtBoundary returns true. The
 * static helpers are package-level entry points that act on the fragment they are given.
 */
package com.lannorix.car.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.adapter.CoverFlowAdapter;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.playback.PlayerEngine;
import com.lannorix.car.playback.PlayerEngineImpl;
import com.lannorix.car.playback.PlayerListener;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.service.PlayService;
import com.lannorix.car.util.AppUiUtils;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.FancyCoverFlow;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.TimeFormatter;
import com.lannorix.lib.util.DurationUtil;

import java.io.File;

public class PlayerFragment extends BaseFragmentVersionTwo {

    /**
     * Passed through the Bundle as a Serializable. The current track is picked by handing this
     * array to playEngine.getTrackAt.
     */
    public Track[] tracks;
    public FancyCoverFlow coverFlow;
    public PlayerEngine playEngine;
    Album album;
    Constants.TrackType trackType;
    Constants.TrackSource trackSource;
    ProgressCallback listener;
    /**
     * Read in onViewReady together with pendingDuration, and replayed only when both are non-zero.
     */
    int pendingProgress;
    int pendingDuration;
    boolean seekInProgress = false;
    private TextView trackNameText, wholeTimeText, albumNameText;
    TextView playedTimeText;
    SeekBar progressBar;
    /**
     * Set from "keyToRestore" in loadData and reset by clearRestoreFlag.
     */
    boolean restoreFlag;
    private BaseApplication app;
    ImageView downloadButton;
    private CoverFlowAdapter coverAdapter;
    private ImageView slideDownButton, pauseButton;
    /**
     * Watches TRACK_URI, but only between onResume and onPause.
     */
    private ContentObserver playerObserver =
            new PlayerContentObserver(this, new Handler());
    private View.OnClickListener coverClickListener =
            new PlayerTrackClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener =
            new PlayerSeekBarListener(this);

    private PlayerListener playbackCallback =
            new PlayerPlaybackListener(this);

    /**
     * Runs PlayerTrackStatusTask on the application's shared thread pool rather than on the main
     * thread.
     */
    static void startBackgroundTask(PlayerFragment fragment) {
        new PlayerTrackStatusTask(fragment).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
    }

    // stores the track and its album in the local database
    static void persistTrack(PlayerFragment fragment, Track track) {
        // Only tracks with status 0 get a new status. Non-local tracks with no file at FileUtils'
        // path get 11, and all others get 20.
        if (track != null) {
            if (track.getStatus() == 0) {
                if (track.getType() != Constants.TrackType.LOCAL.getIntValue()
                        && !new File(FileUtils.getTrackFilePath(track)).exists()) {
                    track.setStatus(11);
                } else {
                    track.setStatus(20);
                }
            }
            DebugLog.logDebug("PlayerFragment");
            // The album takes the fragment's track type before the existence check, so a newly
            // saved album is stored with that type.
            fragment.album.setType(fragment.trackType.getIntValue());
            if (!CarDataManager.isAlbumExists(fragment.album)) {
                // A new album is placed after all existing ones: if the highest stored sort order
                // is 7, it gets 8.
                fragment.album.setDataOrder(CarDataManager.getMaxAlbumSortOrder() + 1);
                CarDataManager.saveAlbum(fragment.album);
            }
            // An album id of zero means the track has no album yet, so it takes the fragment
            // album's id.
            if (track.getAlbumId() == 0) {
                new StringBuilder().append(fragment.album.getId());
                DebugLog.logDebug("id");
                track.setAlbumId(fragment.album.getId());
            }
            // Source and type are overwritten from the fragment even if the track already had
            // them. The track is then saved, and the download icon is redrawn from its possibly
            // updated status.
            track.setSource(fragment.trackSource.getIntValue());
            track.setType(fragment.trackType.getIntValue());
            CarDataManager.saveTrack(track);
            AppUiUtils.updateDownloadIcon(fragment.downloadButton, track);
        }
    }

    static void playCurrentTrack(PlayerFragment fragment) {
        Activity activity = fragment.getActivity();
        // Skips playback when there is no activity, when the activity is finishing or when the
        // fragment is detached. Both the service start and the title refresh need a live host.
        if (activity != null && !activity.isFinishing() && !fragment.isDetached()) {
            PlayService.startPlay(fragment.getActivity(), fragment.getCurrentTrack());
            fragment.refreshCurrentTrack();
        }
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearRestoreFlag(PlayerFragment fragment) {
        fragment.restoreFlag = false;
        return false;
    }

    static void onPlayFailed(PlayerFragment fragment) {
        DebugLog.logMulti("playFailed");
        // Zero resets the played-time label. updateTime still reads the track duration for the
        // total label, and it may still ask for the next track.
        fragment.updateTime(0);
        fragment.progressBar.setSecondaryProgress(0);
    }

    /**
     * Player fragment
     *
     * @param album              - the album
     * @param tracks             - the track list
     * @param selectedTrackIndex - start track index
     * @param restoreFlag        - restore flag
     * @return the fragment object
     */
    public static PlayerFragment newInstance(Album album, Track[] tracks,
                                             int selectedTrackIndex, Constants.TrackSource trackSource, Constants.TrackType trackType, boolean restoreFlag) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("keyAlbum", album);
        args.putSerializable("keyTracksArray", tracks);
        args.putInt("keySelectedIndex", selectedTrackIndex);
        args.putSerializable("keyTrackSource", trackSource);
        args.putSerializable("keyTrackType", trackType);
        args.putBoolean("keyToRestore", restoreFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void onViewReady() {
        DebugLog.logMulti("beforeCreateView",
                String.valueOf(pendingProgress),
                String.valueOf(pendingDuration));
        // A zero in either value means nothing was recorded. updatePlayProgress sets the bar to
        // the first value and passes the second to updateTime as the played time: progress 30 and
        // duration 200 put the bar at 30 and give updateTime 201.
        if (pendingProgress != 0 && pendingDuration != 0)
            updatePlayProgress(pendingProgress, pendingDuration + 1);
    }

    @Override
    protected final void createViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_player, null);
    }

    @Override
    protected final void loadData() {
        app = BaseApplication.instance;
        // The engine comes from the application, so it outlives this fragment. Its selected index
        // is overwritten here with the argument, which defaults to 0.
        playEngine = BaseApplication.getConfig();
        album = (Album) getArguments()
                .getSerializable("keyAlbum");
        tracks = (Track[]) getArguments()
                .getSerializable("keyTracksArray");
        playEngine.setSelectedTrackIndex(getArguments().
                getInt("keySelectedIndex", 0));
        trackSource = (Constants.TrackSource) getArguments()
                .getSerializable("keyTrackSource");
        trackType = (Constants.TrackType) getArguments()
                .getSerializable("keyTrackType");
        restoreFlag = getArguments()
                .getBoolean("keyToRestore", false);
    }

    @Override
    protected final void bindEvents() {
        // The views are looked up lazily in case initViews has not run yet. If the layout still
        // has no track-name view, nothing is bound.
        if (trackNameText == null) {
            initViews();
        }

        if (trackNameText != null) {

            // A marquee ellipsize scrolls the title only while the TextView is selected.
            trackNameText.setSelected(true);

            Track track = getCurrentTrack();
            if (playEngine != null && track != null) {
                albumNameText.setText(
                        track.getPoperAlbumTitle(album));
            }

            coverAdapter = new CoverFlowAdapter(album, tracks);

            coverFlow.setAdapter(coverAdapter);
            coverFlow.reset();

            // onAttach hooks the engine only if playEngine was already set, so the listener is
            // hooked here as well.
            playEngine.setListener(playbackCallback);
            coverFlow.setOnItemSelectedListener(new PlayerItemSelectedListener(this));

            progressBar.setOnSeekBarChangeListener(seekBarListener);

            slideDownButton.setOnClickListener(new PlayerPlayClickListener(this));

            pauseButton.setOnClickListener(new PlayerPlayPauseClickListener(this));

            AppUiUtils.setupDownloadButton(getCurrentTrack(),
                    downloadButton, coverClickListener);

            // scroll the cover flow to the selected track
            if (!UiUtils.isArrayEmpty(tracks)) {

                // With more than 50 tracks the position is offset by the array length, so 60
                // tracks with index 3 give 63. Otherwise resolveIndex maps the index against the
                // array.
                int position = tracks.length > 50 ?
                        tracks.length + playEngine.getSelectedTrackIndex() :
                        playEngine.resolveIndex(tracks, playEngine.getSelectedTrackIndex());

                // Posting defers the scroll to the cover flow's message queue, after the current
                // binding pass has finished.
                coverFlow.post(new PlayerPositionRunnable(this, position));
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (playEngine != null) playEngine.setListener(playbackCallback);
        // listener is set only when the host implements ProgressCallback, and stays null
        // otherwise.
        if (activity instanceof ProgressCallback) listener = (ProgressCallback) activity;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        playEngine.resetListener();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getContentResolver().registerContentObserver(
                CarDataProvider.TRACK_URI, true, playerObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver()
                .unregisterContentObserver(playerObserver);
    }

    final void updatePlayProgress(int currentTime, int total) {
        DebugLog.logMulti("updatePlayProgress", String.valueOf(currentTime), String.valueOf(total));
        progressBar.setProgress(currentTime);
        updateTime(total);
    }

    final Track getCurrentTrack() {
        // The engine, not this fragment, keeps the current index and picks the matching entry from
        // the given array.
        return playEngine.getTrackAt(tracks);
    }

    final void refreshCurrentTrack() {
        trackNameText.setText(getCurrentTrack().getTitle());
        AppUiUtils.setupDownloadButton(getCurrentTrack(),
                downloadButton, coverClickListener);
    }

    final void updateTime(int currentTime) {
        // Called on every progress update, so the duration is looked up each time rather than
        // cached.
        int totalTime = getTrackDuration();

        playedTimeText.setText(TimeFormatter.format(currentTime));
        wholeTimeText.setText(TimeFormatter.format(totalTime));

        DebugLog.logMulti("updateTrackTime",
                String.valueOf(totalTime), String.valueOf(currentTime));


        // When isAtBoundary accepts the played time against the total, the next track is requested
        // through playNextTrack.
        if (PlayerEngineImpl.isAtBoundary(currentTime, totalTime, playEngine)) {
            playNextTrack();
        }
    }

    public final void playNextTrack() {
        DebugLog.logMulti("goToNextTrack");

        if (!UiUtils.isArrayEmpty(tracks)) {
            // The next index is the selection plus one, for example 4 after 3. It is handed to
            // PlayerListScrollRunnable on the cover flow's queue.
            int next = playEngine.getSelectedTrackIndex() + 1;
            DebugLog.logMulti("goToNextTrack", String.valueOf(next));
            coverFlow.post(new PlayerListScrollRunnable(this, next));
        }
    }

    final int getTrackDuration() {
        int duration = 0;

        if (playEngine != null) {
            duration = playEngine.getDurationSeconds();
            DebugLog.logMulti("mPlayerEngine.getDuration()", String.valueOf(duration));
        }

        // A zero from the engine, or no engine at all, falls back to the track's stored duration
        // converted by DurationUtil.toSeconds.
        if (duration == 0) {
            duration = DurationUtil.toSeconds(getCurrentTrack().getDuration());
            DebugLog.logMulti("getCurrentTrack().getDuration()", String.valueOf(duration));
        }

        DebugLog.logMulti("getDuration()", String.valueOf(duration));
        return duration;
    }

    @Override
    protected final void initViews() {
        albumNameText = (TextView) findViewById(R.id.player_tv_albumName);
        trackNameText = (TextView) findViewById(R.id.player_tv_trackName);
        coverFlow = (FancyCoverFlow) findViewById(R.id.player_fcf_albumCover);
        progressBar = (SeekBar) findViewById(R.id.player_ssb_playProgress);
        playedTimeText = (TextView) findViewById(R.id.player_tv_played_time);
        wholeTimeText = (TextView) findViewById(R.id.player_tv_whole_time);
        downloadButton = (ImageView) findViewById(R.id.player_iv_download);
        slideDownButton = (ImageView) findViewById(R.id.player_iv_slideDown);
        pauseButton = (ImageView) findViewById(R.id.player_iv_pause);
    }
}
