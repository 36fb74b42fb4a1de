/*
 * Shows a custom or local album's tracks in a list under a header of cover, name, type and source
 * labels, plus a sliding panel with the album title and description. Arguments set by newInstance
 * are read in onCreate. createViews builds the views and one TrackListAdapter over the fragment's
 * tracks list. bindEvents fills the labels, seeds tracks from the album and starts a background
 * load. The static helpers take the fragment as a parameter and change its tracks and adapter
 * directly. Edit mode is held by the adapter, and updateManageLayoutVisibility shows either the
 * manage bar or the floating playing view.
 */
package com.lannorix.car.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.activity.MyMusicActivity;
import com.lannorix.car.adapter.TrackListAdapter;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.SlideItemView;
import com.lannorix.car.widget.SlideListener;
import com.lannorix.car.widget.SlidingUpPanelLayout;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.BitmapUtils;
import com.lannorix.lib.util.DurationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情
 */
public class AlbumCustomDetailFragment extends BaseFragment implements SlideListener {

    TrackSource trackSource;
    TrackType trackType;
    Album album;
    int albumId;
    /**
     * The same list instance is handed to the adapter in createViews, so code changes it in place
     * and then calls notifyDataSetChanged rather than replacing it.
     */
    ArrayList<Track> tracks;
    TrackListAdapter adapter;
    TextView tracksCountView;
    ListView trackList;

    private ToggleButton seqToggleButton;
    private View.OnClickListener buttonClickListener;
    private ImageView coverImage;
    private TextView albumNameView,
            typeView,
            sourceView,
            addTrackButton,
            manageTrackButton,

            titleView,
            introductionView;

    private View headerView,
            manageLayout;

    TextView selectAllButton,
            deleteButton;

    /**
     * The one slide item currently left open, kept by onSlide so that sliding another item closes
     * it.
     */
    SlideItemView selectedView;

    /**
     * Attached to the focusable root view in createViews to receive its key events.
     */
    private View.OnKeyListener keyListener = new AlbumCustomDetailKeyListener(this);

    /**
     * Marks the track with status 101 and writes it through CarDataManager under this album id. For id
     * -19890731 the stored track and its file are deleted first. The track is then dropped from
     * the shown list, and the adapter recomputes its selection before redrawing.
     */
    static void deleteTrack(AlbumCustomDetailFragment fragment, Track track) {
        new StringBuilder("delete track status: ").append(track.getStatus());
        DebugLog.logDebug("AlbumCustomDetailFragment");
        new StringBuilder("delete track id: ").append(track.getId());
        DebugLog.logDebug("AlbumCustomDetailFragment");
        track.setStatus(101);
        if (fragment.albumId == -19890731) {
            CarDataManager.updateIndexTrackStatus(track);
            FileUtils.deleteTrackFiles(track);
        }
        CarDataManager.updateTrackStatus(fragment.albumId, track);
        DebugLog.logDebug("AlbumCustomDetailFragment");
        fragment.tracks.remove(track);
        fragment.adapter.refreshSelection();
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is toggled first because updateManageLayoutVisibility reads adapter.inEditMode
     * to choose which bar to show.
     */
    static void switchEditMode(AlbumCustomDetailFragment fragment) {
        fragment.adapter.toggleEditMode();
        fragment.updateManageLayoutVisibility();
    }

    /**
     * The label and the selected state of both buttons follow adapter.isAllSelected(): when it is
     * true the button offers unselect-all, otherwise select-all.
     */
    static void changeSelectAllBtnStatus(AlbumCustomDetailFragment fragment) {
        new StringBuilder("changeSelectAllBtnStatus: ").append(fragment.adapter.isAllSelected());
        DebugLog.logDebug("AlbumCustomDetailFragment");
        if (fragment.adapter.isAllSelected()) {
            fragment.selectAllButton.setText(R.string.common_unselect_all);
        } else {
            fragment.selectAllButton.setText(R.string.common_select_all);
        }
        fragment.selectAllButton.setSelected(fragment.adapter.isAllSelected());
        fragment.deleteButton.setSelected(fragment.adapter.isAllSelected());
    }

    static void openMyMusic(AlbumCustomDetailFragment fragment) {
        MyMusicActivity.launch(fragment.getActivity(), fragment.albumId);
    }

    // 反转曲目顺序
    static void reverseTracks(AlbumCustomDetailFragment fragment) {
        // Inserting each track at index 0 builds the reverse, e.g. A, B, C gives C, B, A. The
        // result is copied back into the existing list instead of replacing the field, so the
        // adapter keeps seeing the same list; an empty list is left untouched.
        List<Track> reversed = new ArrayList<>();
        for (Track track : fragment.tracks) {
            reversed.add(0, track);
        }
        if (!reversed.isEmpty()) {
            fragment.tracks.clear();
            fragment.tracks.addAll(reversed);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    public static AlbumCustomDetailFragment newInstance(Album album, int id, TrackType type, TrackSource source) {
        AlbumCustomDetailFragment newFragment = new AlbumCustomDetailFragment();
        Bundle arguments = new Bundle();
        // These keys must match the ones read back in onCreate.
        arguments.putInt("id", id);
        arguments.putSerializable("data_album", album);
        arguments.putSerializable("track_type", type);
        arguments.putSerializable("track_source", source);
        newFragment.setArguments(arguments);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 参数传递
        Bundle arguments = getArguments();
        // The album must be present in the arguments, since setId is called on it; its id is
        // overwritten with the separate id argument, so later album.getId() checks see that value.
        album = (Album) arguments.getSerializable("data_album");
        trackType = (TrackType) arguments.get("track_type");
        albumId = arguments.getInt("id");
        trackSource = (TrackSource) arguments.get("track_source");
        album.setId(albumId);
    }

    @Override
    protected final void createViews(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_custom_album_detail, null);
        rootView.setBackgroundColor(getResources().getColor(R.color.background));
        // The root must be able to take focus for keyListener to get key events.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(keyListener);

        headerView = inflater.inflate(R.layout.layout_custom_album_detail_header, null, false);
        coverImage = (ImageView) headerView.findViewById(R.id.album_image);
        albumNameView = (TextView) headerView.findViewById(R.id.album_name);
        // Caps the album name at the screen width less 180 dp; if 180 dp converts to 270 px, a
        // 1280 px wide screen gives a limit of 1010 px.
        albumNameView.setMaxWidth(UiUtils.getScreenWidth(getActivity()) - UiUtils.dpToPx(getActivity(), 180.0F));
        typeView = (TextView) headerView.findViewById(R.id.album_type);
        tracksCountView = (TextView) headerView.findViewById(R.id.album_tracks_count);
        sourceView = (TextView) headerView.findViewById(R.id.album_source);
        addTrackButton = (TextView) headerView.findViewById(R.id.add_track_button);
        manageTrackButton = (TextView) headerView.findViewById(R.id.manage_track_button);
        seqToggleButton = (ToggleButton) headerView.findViewById(R.id.album_seq_toggle_button);

        // 初始化 滑动控件
        SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.slide_layout);
        View dragView = headerView.findViewById(R.id.btn_album_introduction);
        slidingUpPanelLayout.setCoveredFadeColor(0);
        slidingUpPanelLayout.setDragView(dragView);
        slidingUpPanelLayout.setPanelSlideListener(new AlbumEditModeListener(this));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The offset is the display height in pixels less 600, e.g. 120 on a 720 px tall display;
        // a display shorter than 600 px gives a negative value.
        slidingUpPanelLayout.setParalaxOffset(displayMetrics.heightPixels - 600);

        // 初始化 滑动控件 内容
        titleView = (TextView) rootView.findViewById(R.id.tv_album_name);
        introductionView = (TextView) rootView.findViewById(R.id.tv_album_introduction);

        // 初始化 管理View
        manageLayout = rootView.findViewById(R.id.manage_layout);
        AlbumActionClickListener mClickListener = new AlbumActionClickListener(this);
        selectAllButton = (TextView) manageLayout.findViewById(R.id.btn_select_all);
        deleteButton = (TextView) manageLayout.findViewById(R.id.btn_delete);
        manageLayout.findViewById(R.id.btn_cancel).setOnClickListener(mClickListener);
        selectAllButton.setOnClickListener(mClickListener);
        manageLayout.findViewById(R.id.btn_delete).setOnClickListener(mClickListener);

        // 初始化 ListView
        trackList = (ListView) rootView.findViewById(R.id.track_list);
        // The header is added before setAdapter, which older ListView versions require; it also
        // takes list position 0, so item positions seen by the click listener include it.
        trackList.addHeaderView(headerView);
        tracks = new ArrayList<Track>();
        adapter = new TrackListAdapter(getActivity(), tracks);
        // The adapter reports slides back to onSlide, and passes selection changes and item clicks
        // to helper listener objects that each hold this fragment.
        adapter.slideListener = this;
        adapter.selectionListener = new AlbumDetailCallback(this);
        adapter.itemClickListener = new AlbumCustomDetailClickListener(this);
        trackList.setAdapter(adapter);
        trackList.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    // SlideListener interface
    @Override
    public final void onSlide(View itemView, int position) {
        // Sliding a different item closes the previously tracked one. Only an item whose slide
        // state is 2 (opened) becomes the new tracked item.
        if (selectedView != null && selectedView != itemView) {
            selectedView.close();
        }
        if (position == 2) {
            selectedView = (SlideItemView) itemView;
        }
    }

    @Override
    protected final void loadData() {
        buttonClickListener = new CustomDetailClickListener(this);
        addTrackButton.setOnClickListener(buttonClickListener);
        manageTrackButton.setOnClickListener(buttonClickListener);
        seqToggleButton.setOnCheckedChangeListener(new CustomDetailCheckedListener(this));
    }

    @Override
    protected final void bindEvents() {
        // Type LOCAL gets fixed music and local labels. Otherwise a non-negative id or the
        // LOCAL_MYMUSIC source sets only the source label, and only for the three sources checked,
        // leaving typeView as inflated. Every remaining case is labelled as user-created.
        if (album.getType() == TrackType.LOCAL.getIntValue()) {
            typeView.setText("音乐");
            sourceView.setText("来源：本地");
        } else if (album.getId() >= 0 || album.getSource() == TrackSource.LOCAL_MYMUSIC.getIntValue()) {
            if (album.getSource() == TrackSource.LOCAL_MYMUSIC.getIntValue()) {
                sourceView.setText("来源：本地");
            } else if (album.getSource() == TrackSource.LANNORIX.getIntValue()) {
                sourceView.setText("来源：多听");
            } else if (album.getSource() == TrackSource.M360.getIntValue()) {
                sourceView.setText("来源：360");
            }
        } else {
            typeView.setText("自建");
            sourceView.setText("来源：用户创建");
        }
        new StringBuilder("source: ").append(album.getSource());
        DebugLog.logDebug("AlbumCustomDetailFragment");
        new StringBuilder("type: ").append(album.getType());
        DebugLog.logDebug("AlbumCustomDetailFragment");
        // 获得专辑logo
        int logoRes = TrackSource.mapIntToValue(album.getSource()).getCover();
        Bitmap bitmap = BitmapUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), logoRes),
                UiUtils.dpToPx(getResources(), 4.0F));
        coverImage.setImageBitmap(bitmap);
        albumNameView.setText(album.getTitle());
        // Id -19890731 replaces the album title with a fixed name. Like any non-LANNORIX source, it
        // also hides the add-track button.
        if (albumId == -19890731) {
            albumNameView.setText("我的音乐");
        }
        if (albumId == -19890731 || album.getSource() != TrackSource.LANNORIX.getIntValue()) {
            addTrackButton.setVisibility(View.GONE);
        }

        titleView.setText(album.getTitle());
        if (!DurationUtil.isEmpty(album.getDescription()))
            introductionView.setText(album.getDescription());
        // Clearing first keeps a repeated bindEvents from duplicating entries. Each seeded track
        // takes its type and source from the fragment arguments, overwriting its own values.
        tracks.clear();
        if (album.getTrackList() != null) {
            tracks.clear();
            for (Track track : album.getTrackList()) {
                track.setType(trackType.getIntValue());
                track.setSource(trackSource.getIntValue());
                tracks.add(track);
            }
        }

        loadTrackList();
    }

    public final void loadTrackList() {
        String progressDialogText = getString(R.string.album_detail_getting_track_list);
        // The progress dialog is shown only while attached to a BaseActivity host; the load task
        // runs on the application's shared thread pool either way.
        if (isAdded() && getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showProgressDialog(progressDialogText);
            }
        }
        new CustomDetailLoadTask(this).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
    }

    final void updateManageLayoutVisibility() {
        // The manage bar and the floating playing view are never shown together. The cast assumes
        // the host activity is a BaseActivity.
        if (adapter.inEditMode) {
            manageLayout.setVisibility(View.VISIBLE);
            ((BaseActivity) getActivity()).updateFloatPlayingViewVisibility(false);
        } else {
            manageLayout.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).updateFloatPlayingViewVisibility(true);
        }
    }
}
