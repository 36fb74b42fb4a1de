/*
 * Shows one locally stored album with its tracks in a list under a header, with a sliding panel
 * and a bottom bar for managing tracks. The album, its id, track type and source arrive as
 * fragment arguments; onCreateView then wires the views and replaces the album with the one the
 * hosting activity loads, and bindAlbum fills the header and the shared `tracks` list behind the
 * adapter. Manage mode, deletion and order reversal change `tracks` in place and then notify the
 * adapter. The host must be both an AlbumDetailActivity_2_0 and a BaseActivity, because
 * getActivity() is cast to each. Several listener objects are built with this fragment as their
 * constructor argument.
 */
package com.lannorix.car.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.adapter.TrackListAdapter;
import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.SlidingUpPanelLayout;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;
import com.lannorix.lib.api2.util.ImageUtil;
import com.lannorix.lib.util.DurationUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumLocalDetailFragment extends Fragment implements OnClickListener {
	
	/**
	 * A single config object is reused across binds; bindAlbum sets its margin before each remote
	 * image load.
	 */
	private ImageUtil imageConfig = new ImageUtil();
	
    private ImageDisplayOptions imageOptions;
    
    private ImageView albumImage;
    private TextView albumNameView;
    private TextView albumSourceView;
    private TextView albumTypeView;
    private TextView tracksCountView;
    private TextView scanAlbumButton;
    private TextView manageAlbumButton;
    private ToggleButton seqToggleButton;
    private TextView titleView, introductionView;
    
    ListView trackList;
    TrackListAdapter adapter;
    /**
     * bindAlbum, deleteTrack and reverseTrackOrder change this list in place and then call
     * notifyDataSetChanged on the adapter built over it in onCreateView.
     */
    public ArrayList<Track> tracks;
    /**
     * Holds the album from the arguments after onCreate, but onCreateView overwrites it with the
     * host's loadLocalAlbum() result, which may be null.
     */
    public Album album;
    
	private View manageLayout;
	TextView selectAllButton, deleteButton;
	
	private View.OnKeyListener keyListener = new LocalDetailKeyListener(this);
	
	/**
	 * These three values come from the arguments and are stamped onto the album and onto every
	 * track in bindAlbum.
	 */
	int albumId;
	TrackType trackType;
	TrackSource trackSource;
	
	public static AlbumLocalDetailFragment newInstance(Album album, int albumId, TrackType trackType, TrackSource trackSource) {
        AlbumLocalDetailFragment fragment = new AlbumLocalDetailFragment();
        new StringBuilder("type: ").append(album.getType());
        DebugLog.logDebug("AlbumLocalDetailFragment");
        new StringBuilder("type: ").append(trackType);
        DebugLog.logDebug("AlbumLocalDetailFragment");

        // The keys here must match the ones onCreate reads back.
        Bundle args = new Bundle();
        args.putInt("id", albumId);
        args.putSerializable("data_album", album);
        args.putSerializable("track_type", trackType);
        args.putSerializable("track_source", trackSource);
        
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        imageOptions = new ImageDisplayOptions(R.drawable.ic_album_default);
        imageOptions.displayConfig = AppConstants.DEFAULT_DISPLAY_CONFIG;
        
        Bundle args = getArguments();
        album = (Album) args.getSerializable("data_album");
        trackType = (TrackType) args.get("track_type");
        albumId = args.getInt("id");
        trackSource = (TrackSource) args.get("track_source");
        // The argument values override the album's own id, type and source; trackType and
        // trackSource must be non-null, or getIntValue() throws a NullPointerException.
        album.setId(albumId);
        album.setType(trackType.getIntValue());
        album.setSource(trackSource.getIntValue());
        
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is not attached to the container here; the fragment manager attaches it.
		final View view = inflater.inflate(R.layout.fragment_local_album_detail, container, false);
		view.setBackgroundColor(getResources().getColor(R.color.background));
		
		// The header is inflated without a parent and becomes the list's first row, so list
		// positions are offset by one from indexes in `tracks`.
		View headerView = inflater.inflate(R.layout.layout_local_album_header, null, false);
		
		manageLayout = view.findViewById(R.id.manage_layout);
		LocalDetailActionListener onClickListener = new LocalDetailActionListener(this);
		selectAllButton = (TextView) manageLayout.findViewById(R.id.btn_select_all);
		deleteButton = (TextView) manageLayout.findViewById(R.id.btn_delete);
		manageLayout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
		selectAllButton.setOnClickListener(onClickListener);
		manageLayout.findViewById(R.id.btn_delete).setOnClickListener(onClickListener);
        
		final View btnToggle = headerView.findViewById(R.id.btn_album_introduction);
		final SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.slide_layout);
		initSlideListener(slidingUpPanelLayout, btnToggle);
		
		trackList = (ListView)view.findViewById(R.id.track_list);
		// Added before setAdapter, which older Android versions require for list header views.
		trackList.addHeaderView(headerView);
		
		albumImage = (ImageView) headerView.findViewById(R.id.album_image);
		
		albumNameView = (TextView) headerView.findViewById(R.id.album_name);
		// The title is capped at the screen width minus 180 dp; for example, if the screen is 1080
		// px wide and 180 dp converts to 540 px, the name can use at most 540 px.
		int totalWidth = UiUtils.getScreenWidth(getActivity()) - UiUtils.dpToPx(getActivity(), 180.0F);
		albumNameView.setMaxWidth(totalWidth);
		
		albumSourceView = (TextView) headerView.findViewById(R.id.album_source);
		albumTypeView = (TextView) headerView.findViewById(R.id.album_type);
		tracksCountView = (TextView) headerView.findViewById(R.id.album_tracks_count);
		scanAlbumButton = (TextView) headerView.findViewById(R.id.scan_album);
		manageAlbumButton = (TextView) headerView.findViewById(R.id.manage_album);
		seqToggleButton = (ToggleButton) headerView.findViewById(R.id.album_seq_toggle_button);
		titleView = ((TextView) view.findViewById(R.id.tv_album_name));
		introductionView = ((TextView) view.findViewById(R.id.tv_album_introduction));
		
		tracks = new ArrayList<Track>();
		adapter = new TrackListAdapter(getActivity(), tracks);
		adapter.selectionListener = new LocalDetailRefreshListener(this);
		adapter.itemClickListener = new LocalTrackClickListener(this);
		trackList.setAdapter(adapter);
		
		scanAlbumButton.setOnClickListener(this);
		manageAlbumButton.setOnClickListener(this);
		seqToggleButton.setOnCheckedChangeListener(new LocalDetailCheckedListener(this));

		// If this returns null, the header stays unbound and `album` remains null for later
		// clicks.
		album = ((AlbumDetailActivity_2_0)this.getActivity()).loadLocalAlbum();
        if (album != null) {
            bindAlbum(album);
		
            new StringBuilder("album title: ").append(album.getTitle());
            DebugLog.logDebug("AlbumLocalDetailFragment");
            new StringBuilder("album title: ").append(album.getEncodedTitle());
            DebugLog.logDebug("AlbumLocalDetailFragment");
        }
		
		trackList.setOnItemClickListener(new LocalDetailItemClickListener(this));
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(keyListener);
		return view;
		
	}
	
	@Override
	public void onPause() {
		FragmentActivity activity = getActivity();
		if (activity != null)
			ActivityStatsTracker.onPause(activity, getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
		FragmentActivity activity = getActivity();
		if (activity != null)
			ActivityStatsTracker.onResume(activity, getClass().getName());
		super.onResume();
	}
	
	/**
	 * The panel is dragged by the header's introduction button, and its parallax offset is the
	 * screen height in pixels minus 600; for example, a 1920 px screen gives 1320.
	 */
	void initSlideListener(final SlidingUpPanelLayout slidingUpPanelLayout, final View btnToggle) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int height = dm.heightPixels;
        DebugLog.logDebug("AlbumLocalDetailFragment");
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 800.0F, dm);
		
		DebugLog.logDebug("AlbumLocalDetailFragment");
		
		slidingUpPanelLayout.setCoveredFadeColor(0x00000000);
		slidingUpPanelLayout.setDragView(btnToggle);
		slidingUpPanelLayout.setParalaxOffset(height - 600);
		slidingUpPanelLayout.setPanelSlideListener(new LocalDetailToggle(this));
	}
	
	public final void bindAlbum(Album album) {
	    DebugLog.logDebug("AlbumLocalDetailFragment");
	    // Returns without changes when the fragment is detached, its activity is finishing, or no
	    // album is given.
	    if (getActivity() == null || getActivity().isFinishing() || album == null) {
            return;
        }

	    // Albums that are not LOCAL load their cover image with a 4 dp margin; LOCAL albums show
	    // the fixed cover of their mapped TrackSource.
	    if (album.getType() != TrackType.LOCAL.getIntValue()) {
	    	int margin = UiUtils.dpToPx(getResources(), 4.0F);
	    	imageConfig.margin = margin;
            ImageLoader2.displayImage(album.getImageUrl(), albumImage, imageOptions, imageConfig);
        } else {
            TrackSource source = TrackSource.mapIntToValue(album.getSource());
            albumImage.setImageResource(source.getCover());
        }

        // When the album has no track list, `tracks` keeps whatever it held before. Each track
        // copied in takes type, source and album id from this fragment's fields and its album
        // title from the `album` field, not from the parameter.
        if (album.getTrackList() != null) {
        	tracks.clear();
        	for (Track track : album.getTrackList()){
        		track.setType(trackType.getIntValue());
                track.setSource(trackSource.getIntValue());
        		track.setAlbumId(albumId);
    			track.setAlbumTitle(this.album.getTitle());
        		tracks.add(track);
        	} 
        }
        new StringBuilder("getTrackList: ").append(album.getTrackList());
        DebugLog.logDebug("AlbumLocalDetailFragment");
        new StringBuilder("mTrackList: ").append(tracks);
        DebugLog.logDebug("AlbumLocalDetailFragment");

        albumNameView.setText(album.getTitle());
        // The count comes from the album's own track count, not from the size of `tracks`, so the
        // two can differ.
        tracksCountView.setText(album.getTrackCount()+"首节目");
        String source = "";
        // The source label is 360 when the source is M360 or the type is MUSIC; every other
        // combination gets the other label.
        if (trackSource == TrackSource.M360 || trackType == TrackType.MUSIC) {
        	source = "来源：360";
        } else {
        	source = "来源："+"多听";
        }
        albumSourceView.setText(source);
        
        new StringBuilder("type: ").append(trackType);
        DebugLog.logDebug("AlbumLocalDetailFragment");
        // Only MUSIC and AUDIO set a type label; other types leave the layout's text.
        if (trackType == TrackType.MUSIC) {
        	albumTypeView.setText("音乐");
        } else if (trackType == TrackType.AUDIO) {
        	albumTypeView.setText("电台");
        }
        titleView.setText(this.album.getTitle());
    	// An empty description leaves the introduction view unchanged.
    	if (!DurationUtil.isEmpty(this.album.getDescription()))
    		introductionView.setText(this.album.getDescription());
        adapter.notifyDataSetChanged();
    }
	
    final void toggleManageMode() {
        adapter.toggleEditMode();
    	// Must run after the toggle, since it reads the adapter's new edit state.
    	updateManageLayout();
    }
    
    final void updateManageLayout() {
    	// The floating playing view is hidden while the manage bar is visible and shown again when
    	// it is gone.
    	if (adapter.inEditMode) {
    		manageLayout.setVisibility(View.VISIBLE);
    		((BaseActivity)getActivity()).updateFloatPlayingViewVisibility(false);
    	} else {
    		manageLayout.setVisibility(View.GONE);
    		((BaseActivity)getActivity()).updateFloatPlayingViewVisibility(true);
    	}
    }
    
    void deleteTrack(Track track) {
    	// The status is set on the Track before the provider call and stays set even if the call
    	// reports failure.
    	track.setStatus(101);
    	// audio tracks and other tracks are removed through different provider calls
    	boolean deleted = track.getType() == TrackType.AUDIO.getIntValue()
    			? CarDataManager.updateTrack(track)
    			: CarDataManager.updateTrackStatus(albumId, track);
    	DebugLog.logDebug("AlbumLocalDetailFragment");
    	// The track leaves the list only on success; the selection is refreshed before the list is
    	// redrawn.
    	if (deleted) {
    		tracks.remove(track);
    		adapter.refreshSelection();
    		adapter.notifyDataSetChanged();
    	}
    }
    
    void changeSelectAllBtnStatus() {
    	new StringBuilder("changeSelectAllBtnStatus: ").append(adapter.isAllSelected());
    	DebugLog.logDebug("AlbumLocalDetailFragment");
    	// All three updates read isAllSelected() separately, so the label, the select-all state
    	// and the delete state agree only while the selection does not change in between.
    	if (adapter.isAllSelected()) {
    		selectAllButton.setText(R.string.common_unselect_all);
    	} else {
    		selectAllButton.setText(R.string.common_select_all);
    	}
    	selectAllButton.setSelected(adapter.isAllSelected());
    	deleteButton.setSelected(adapter.isAllSelected());
    }
    
    void reverseTrackOrder() {
    	// Inserting each track at index 0 reverses the order; for example, [A, B, C] becomes [C,
    	// B, A].
    	List<Track> reversed = new ArrayList<Track>();
    	for (Track track : tracks) {
    		reversed.add(0, track);
    	}
    	// With no tracks, nothing changes and the adapter is not notified.
    	if (!reversed.isEmpty()) {
    		tracks.clear();
    		tracks.addAll(reversed);
    		adapter.notifyDataSetChanged();
    	}
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_album:
			// Opens the album detail activity with the current album, type and source, passing
			// true as the last argument.
			AlbumDetailActivity_2_0.start(getActivity(), album, trackType, trackSource, true);
			break;
		case R.id.manage_album:
			toggleManageMode();
			break;
			default:
				break;
		}
	}
}
