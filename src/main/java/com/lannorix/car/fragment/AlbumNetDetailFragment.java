/*
 * Shows one online album's detail page: a list header with cover, title, track count, source and
 * type labels and a sort toggle, above a track list. The list rows come from the album's own track
 * list, merged with the download status of tracks already stored locally. onCreate reads the
 * album, id, type and source from the arguments and stamps them onto the album. onViewCreated
 * builds the views and calls updateUI, which fills them and dismisses the progress dialog. Static
 * helpers take the fragment as their first argument: they choose the API call by type and source,
 * save the album and tracks to the local store, and copy changed statuses into the displayed list.
 * A content observer on the track URI is registered in onResume and removed in onPause, and the
 * download button opens a dialog with one entry per page.
 */
package com.lannorix.car.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.BaseActivity;
import com.lannorix.car.adapter.TrackListAdapter2;
import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.dialog.DownloadDialog;
import com.lannorix.car.dialog.DownloadGridAdapter;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.CarDataProvider;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.DialogUtils;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.AlbumGridHolder;
import com.lannorix.car.widget.SlidingUpPanelLayout;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;
import com.lannorix.lib.api2.util.ImageUtil;
import com.lannorix.lib.util.DurationUtil;
import com.lannorix.stats.ActivityStatsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情界面
 */
public class AlbumNetDetailFragment extends Fragment implements View.OnClickListener
{
	ListView trackList;
	AlbumGridHolder headerGrid;
	AlbumGridHolder albumGrid;
	TrackListAdapter2 trackAdapter;
	SlidingUpPanelLayout slidingPanel;
	Handler uiHandler;
    public Album album;
    /**
     * Page index that reloadPage copies into the host activity before it requests the track list.
     */
    int currentPage;
    int albumId;
    ArrayList<Track> tracks;
    Constants.TrackType trackType;
    Constants.TrackSource trackSource;
    public ProgressDialog progressDialog;
    /**
     * Separate from uiHandler: messages sent here go to NetDetailMessageHandler, not to
     * handlerCallback.
     */
    Handler messageHandler = new Handler(new NetDetailMessageHandler(this));
    private int sortType;

	private TextView titleView, introView;
	private ImageView albumImage, introButton;
	private TextView albumNameView, tracksCountView, sourceView, typeView, downloadView;
	private ToggleButton seqToggle;

    private FrameLayout contentLayout;


	private DownloadDialog downloadDialog;

	private ImageUtil imageLoader;
	private ImageDisplayOptions imageOptions;

	/**
	 * Starts a NetDetailLoadTask for this fragment on the executor returned by
	 * BaseApplication.getThreadPool().
	 */
	static void startTrackStatusTask(AlbumNetDetailFragment fragment) {
		new NetDetailLoadTask(fragment).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
	}

	/**
	 * Sends the result as message 1 to uiHandler, so handlerCallback processes it on that
	 * handler's looper. uiHandler is only set in onCreate, so calling this earlier throws
	 * NullPointerException.
	 */
	static void postResult(AlbumNetDetailFragment fragment, ApiResult result) {
		DebugLog.logDebug("AlbumNetDetailFragment");
		fragment.uiHandler.obtainMessage(1, result).sendToTarget();
	}

	/**
	 * Saves one track after making sure its album is stored. A missing album is saved with a data
	 * order one past the largest stored, and unless the provider counts exactly 100 tracks for it,
	 * the album status is reset to 0. A track with status 0 becomes 11 when it is not LOCAL and
	 * its file is absent, else 20: for example, a MUSIC track with no file gets 11, and one whose
	 * file exists gets 20. Album id 0 is replaced by the fragment's, and source and type are
	 * always overwritten. A null track does nothing, not even the album save.
	 */
	static void storeTrack(AlbumNetDetailFragment fragment, Track track) {
		if (track != null) {
			if (track.getStatus() == 0) {
				if (track.getType() != Constants.TrackType.LOCAL.getIntValue()
						&& !new File(FileUtils.getTrackFilePath(track)).exists()) {
					track.setStatus(11);
				} else {
					track.setStatus(20);
				}
			}
			fragment.album.setType(fragment.trackType.getIntValue());
			if (!CarDataManager.isAlbumExists(fragment.album)) {
				fragment.album.setDataOrder(CarDataManager.getMaxAlbumSortOrder() + 1);
				CarDataManager.saveAlbum(fragment.album);
			}
			if (BaseApplication.instance.dataProvider.getTrackCount(fragment.album) != 100) {
				BaseApplication.instance.dataProvider.updateAlbumStatus(fragment.album, 0);
			}
			if (track.getAlbumId() == 0) {
				new StringBuilder().append(fragment.albumId);
				DebugLog.logDebug("id");
				track.setAlbumId(fragment.albumId);
			}
			track.setSource(fragment.trackSource.getIntValue());
			track.setType(fragment.trackType.getIntValue());
			CarDataManager.saveTrack(track);
		}
	}

	/**
	 * Does the same album save and status reset as storeTrack, then walks the list. Only status-0
	 * tracks change. One that is not LOCAL and has no file gets 11, plus album id (when 0),
	 * source, type and album title from the fragment; otherwise it gets 20 and nothing else is
	 * filled in. The adapter is notified before the whole list, changed or not, is bulk inserted.
	 * Elements must be Track or the loop's cast fails.
	 */
	static void storeTracks(AlbumNetDetailFragment fragment, List list) {
		fragment.album.setType(fragment.trackType.getIntValue());
		if (!CarDataManager.isAlbumExists(fragment.album)) {
			fragment.album.setDataOrder(CarDataManager.getMaxAlbumSortOrder() + 1);
			CarDataManager.saveAlbum(fragment.album);
		}
		if (BaseApplication.instance.dataProvider.getTrackCount(fragment.album) != 100) {
			BaseApplication.instance.dataProvider.updateAlbumStatus(fragment.album, 0);
		}
		for (Track track : (List<Track>) list) {
			if (track.getStatus() == 0) {
				if (track.getType() != Constants.TrackType.LOCAL.getIntValue()
						&& !new File(FileUtils.getTrackFilePath(track)).exists()) {
					if (track.getAlbumId() == 0) {
						track.setAlbumId(fragment.albumId);
					}
					track.setStatus(11);
					track.setSource(fragment.trackSource.getIntValue());
					track.setType(fragment.trackType.getIntValue());
					track.setAlbumTitle(fragment.album.getTitle());
					continue;
				}
				track.setStatus(20);
			}
		}
		fragment.trackAdapter.notifyDataSetChanged();
		CarDataManager.bulkInsertTracks(list);
	}

	// 将列表中音轨的状态同步到当前显示的音轨，有变化时返回true
	static boolean syncTrackStatus(AlbumNetDetailFragment fragment, ArrayList list) {
		// Matching relies on Track.equals through indexOf, and tracks missing from the displayed
		// list are skipped. A null list returns false. For example, displayed [a:0, b:11] and list
		// [b:20] sets b to 20 and returns true.
		boolean changed;
		if (list != null) {
			changed = false;
			for (Track track : (ArrayList<Track>) list) {
				int indexOf = fragment.tracks.indexOf(track);
				if (indexOf >= 0 && fragment.tracks.get(indexOf).getStatus() != track.getStatus()) {
					fragment.tracks.get(indexOf).setStatus(track.getStatus());
					changed = true;
				}
			}
		} else {
			changed = false;
		}
		return changed;
	}

	/**
	 * LANNORIX music and any AUDIO album are fetched by page, 100 tracks per page; 360 music is
	 * fetched without a page. Any other combination sends no request, so loadCallback is never
	 * called.
	 */
	static void requestTracks(AlbumNetDetailFragment fragment, int page) {
		if (fragment.trackType == Constants.TrackType.MUSIC && fragment.trackSource == Constants.TrackSource.LANNORIX) {
			ApiProvider.getInstance().getMusicAlbumTracks(fragment.getActivity(), fragment.albumId, page, 100, fragment.loadCallback);
		} else if (fragment.trackType == Constants.TrackType.MUSIC && fragment.trackSource == Constants.TrackSource.M360) {
			ApiProvider.getInstance().get360AlbumTracks(fragment.getActivity(), fragment.albumId, fragment.loadCallback);
		} else if (fragment.trackType == Constants.TrackType.AUDIO) {
			ApiProvider.getInstance().getAudioAlbumTracks((Context) fragment.getActivity(), (long) fragment.albumId, page, 100, fragment.loadCallback);
		}
	}

	/**
	 * The host must be AlbumDetailActivity_2_0. The fragment's page is copied into it before
	 * requestTrackList, so the activity loads this page.
	 */
	static void reloadPage(AlbumNetDetailFragment fragment) {
		// Shown before the request starts; updateUI dismisses it.
		fragment.showProgress();
		AlbumDetailActivity_2_0 activity = (AlbumDetailActivity_2_0) fragment.getActivity();
		activity.pageIndex = fragment.currentPage;
		activity.requestTrackList();
	}

	/**
	 * These argument keys must match the ones onCreate reads. The album must not be null, because
	 * onCreate calls setId on it.
	 */
	public static AlbumNetDetailFragment newInstance(Album album, int albumId, Constants.TrackType dataType, Constants.TrackSource dataSource) {
		AlbumNetDetailFragment result = new AlbumNetDetailFragment();
		Bundle bundle = new Bundle();
        bundle.putInt("id", albumId);
        bundle.putSerializable("data_album", album);
        bundle.putSerializable("track_type", dataType);
        bundle.putSerializable("track_source", dataSource);
		result.setArguments(bundle);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = new ImageDisplayOptions(R.drawable.ic_album_default);
		imageOptions.defaultConfig = AppConstants.IMAGE_CONFIG;
		imageLoader = new ImageUtil();
        // uiHandler must exist before postResult runs; handlerCallback is already set because
        // field initializers run at construction.
        uiHandler = new Handler(handlerCallback);
	    Bundle bundle = getArguments();
	    trackType = (Constants.TrackType) bundle.get("track_type");
	    trackSource = (Constants.TrackSource) bundle.get("track_source");
        albumId = bundle.getInt("id");
        album = (Album) bundle.getSerializable("data_album");
        // The argument album is overwritten with the fragment's id, type and source, so later
        // saves through CarDataManager store these values.
        album.setId(albumId);
		album.setType(trackType.getIntValue());
		album.setSource(trackSource.getIntValue());
        // Created here but only registered while the fragment is resumed.
        contentObserver = new NetDetailContentObserver(this, new Handler());
	}

    @Override
    public void onPause() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
			ActivityStatsTracker.onPause(activity, getClass().getName());
        }
        super.onPause();
        // Unregistered after super.onPause, pairing with the registration in onResume, so track
        // changes are not observed while paused.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public void onResume() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
			ActivityStatsTracker.onResume(activity, this.getClass().getName());
        }
        super.onResume();
        // notifyForDescendants is true, so changes to any URI below TRACK_URI reach the observer.
        getActivity().getContentResolver().registerContentObserver(CarDataProvider.TRACK_URI, true, contentObserver);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_net_album_detail, container , false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Cover images get 4dp rounded corners.
		imageLoader.cornerRadius = UiUtils.dpToPx(getActivity(), 4);
		slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.slide_layout);
		slidingPanel.setBackgroundColor(getResources().getColor(R.color.background));
		slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
		// The offset is the status bar height minus 600 pixels.
		slidingPanel.setParalaxOffset(UiUtils.getStatusBarHeight(getActivity()) - 600);
		slidingPanel.setPanelSlideListener(new NetDetailToggle(this));
        titleView = (TextView) view.findViewById(R.id.tv_album_name);
        introView = (TextView) view.findViewById(R.id.tv_album_introduction);
        contentLayout = (FrameLayout) view.findViewById(R.id.layout_content);

		// header and headGridView become list headers. The main grid is already part of the
		// layout, and only it gets init().
		View header = View.inflate(getActivity(), R.layout.layout_net_album_detail_header, null);
		View headGridView = View.inflate(getActivity(), R.layout.layout_album_head_grid, null);
		headerGrid = new AlbumGridHolder(headGridView);
		headerGrid.tabSelectListener = new AlbumNetDetailTabSelectListener(this);
		View mainGridView = view.findViewById(R.id.layout_album_grid);
		albumGrid = new AlbumGridHolder(mainGridView);
		albumGrid.tabSelectListener = new AlbumNetDetailSecondTabSelectListener(this);
		albumGrid.init();

		introductionLayout = (ViewGroup) slidingPanel.findViewById(R.id.album_introduction_layout);
		View dragView = header.findViewById(R.id.btn_album_introduction);
		// Dragging the introduction button inside the list header moves the sliding panel.
		slidingPanel.setDragView(dragView);

        introButton = (ImageView) view.findViewById(R.id.btn_album_introduction);

		trackList = (ListView) view.findViewById(R.id.track_list);
		trackList.setOnScrollListener(new AlbumNetDetailScrollListener(this));
		// Headers and footer are added before setAdapter. Item positions reported by the ListView
		// count these two headers first.
		trackList.addHeaderView(header);
		trackList.addHeaderView(headerGrid.getView());
		View footer = View.inflate(getActivity(), R.layout.list_album_footer, null);
		trackList.addFooterView(footer);
		albumImage = (ImageView) header.findViewById(R.id.album_image);
		albumNameView = (TextView) header.findViewById(R.id.album_name);
        // Caps the name width at the screen width minus 180dp.
        albumNameView.setMaxWidth(UiUtils.getScreenWidth(getActivity()) - UiUtils.dpToPx(getActivity(), 180));
		tracksCountView = (TextView) header.findViewById(R.id.album_tracks_count);
		sourceView = (TextView) header.findViewById(R.id.album_source);
		typeView = (TextView) header.findViewById(R.id.album_type);
		downloadView = (TextView) header.findViewById(R.id.download);
		seqToggle = (ToggleButton) header.findViewById(R.id.album_seq_toggle_button);

		// The adapter keeps this same list object, so later edits to tracks followed by
		// notifyDataSetChanged refresh the rows.
		tracks = new ArrayList<Track>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		trackAdapter = new TrackListAdapter2(inflater);
		trackAdapter.tracks = tracks;
		trackAdapter.trackType = trackType;

		trackList.setAdapter(trackAdapter);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		downloadView.setOnClickListener(this);
		seqToggle.setOnClickListener(this);

        // album always comes from the arguments, so this runs on every view creation; updateUI
        // dismisses the dialog shown here.
        if (album != null) {
            showProgress();
            updateUI(album);
        }

		// 初始化音轨列表itemClick对象
		trackList.setOnItemClickListener(new AlbumNetDetailItemClickListener(this));
	}

	/**
	 * Creates the dialog on first use and reuses it on later calls.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.album_detail_getting_track_list));
		}
		progressDialog.show();
	}

	/**
	 * Does nothing when detached, finishing or given null. Cover and track list come from data,
	 * while sort type, title, description, count and page count come from the album field.
	 */
	public final void updateUI(Album data) {
		 if (getActivity() != null && !getActivity().isFinishing() && data != null) {
	            new StringBuilder().append("updateUI album id: ").append(data.getId()).toString();
	            DebugLog.logDebug("AlbumNetDetailFragment");
	            new StringBuilder().append("updateUI album type: ").append(data.getType()).toString();
	            DebugLog.logDebug("AlbumNetDetailFragment");
	            new StringBuilder().append("updateUI album source: ").append(data.getSource()).toString();
	            DebugLog.logDebug("AlbumNetDetailFragment");
	            if (data.getType() != Constants.TrackType.LOCAL.getIntValue()) {
	                ImageLoader2.display(data.getImageUrl(), albumImage, imageOptions, imageLoader);
	            } else {
	                albumImage.setImageResource(Constants.TrackSource.mapIntToValue(data.getSource()).getCover());
	            }
	    		// "360" is shown when the source is M360 or the type is MUSIC. For example, MUSIC
	    		// from LANNORIX shows 360, and only non-music albums from other sources get the
	    		// other label.
	    		String sourceStr = trackSource == Constants.TrackSource.M360 || trackType == Constants.TrackType.MUSIC ?
	    				"来源：" + "360" : "来源：" + "乐音";
				sourceView.setText(sourceStr);

				// Other types keep the label text from the layout.
				if (trackType == Constants.TrackType.MUSIC) {
					typeView.setText("音乐");
				} else if (trackType == Constants.TrackType.AUDIO) {
					typeView.setText("电台");
				}

	    	    // Sort type 1 checks the toggle; any other value unchecks it.
	    	    sortType = album.getSortType();
	    	    if (sortType == 1) {
			        seqToggle.setChecked(true);
	    	    } else {
	    	        seqToggle.setChecked(false);
	    	    }

				titleView.setText(album.getTitle());
				// An empty description leaves the existing text in place.
				if (!DurationUtil.isEmpty(album.getDescription())) {
					introView.setText(album.getDescription());
				}

				albumNameView.setText(album.getTitle());
	            tracksCountView.setText(String.format("%1$s首节目", album.getCount()));

			// The list is rebuilt on each call. Every track is stamped with the fragment's type,
			// source and album id, and if an equal track is stored locally its status is copied
			// over: a stored copy with status 20 shows as 20 here.
			tracks.clear();
	        	ArrayList<Track> localTracks = CarDataManager.getAlbumTracks(albumId, trackType.getIntValue(),
	        			trackSource.getIntValue());
	        	
				if (data.getTrackList() != null) {
					for (Track track : data.getTrackList()) {
						track.setType(trackType.getIntValue());
						track.setSource(trackSource.getIntValue());
						track.setAlbumId(albumId);
						int indexOfLocalTracks = localTracks.indexOf(track);
						if (indexOfLocalTracks >= 0) {
							track.setStatus(localTracks.get(indexOfLocalTracks).getStatus());
						}
						tracks.add(track);
					}
				}
				// A total page count of 0 is treated as one page.
				totalPages = album.getTotalPage() == 0 ? 1 : album.getTotalPage();

				headerGrid.bind(album);
				albumGrid.bind(album);

				// Footer dividers appear only when there is more than one page.
				trackList.setFooterDividersEnabled(totalPages > 1);
				trackAdapter.clickListener = trackClickListener;
				trackAdapter.notifyDataSetChanged();

	            DialogUtils.dismissDialog(progressDialog);
	        }
	}

    /**
     * Created at construction, before onCreate; updateUI hands it to the adapter.
     */
    private View.OnClickListener trackClickListener = new NetTrackClickListener(this);

    /**
     * The toggle has already changed state when onClick runs, so its checked state gives the new
     * sort type, which is saved to the album. The list is then reversed whatever the direction:
     * [a, b, c] becomes [c, b, a], so each click flips the displayed order. An empty list still
     * saves the sort type.
     */
    private void reverseTrackOrder() {
        if (seqToggle.isChecked()) {
            sortType = 1;
        } else {
            sortType = 0;
        }
        album.setSortType(sortType);
        CarDataManager.updateAlbum(album);

        List<Track> reverseList = new ArrayList<Track>();
        for (Track track : tracks) {
            reverseList.add(0, track);
        }
        if (!reverseList.isEmpty()) {
            tracks.clear();
            tracks.addAll(reverseList);
            trackAdapter.tracks = tracks;
            trackAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * Set by updateUI and read when the download dialog is first built.
	 */
	private int totalPages;
	private ContentObserver contentObserver;
	 private Handler.Callback handlerCallback = new NetDetailResultHandler(this);

	private int loadFlag = 0;
    /**
     * Passed to every request that requestTracks sends.
     */
    ApiCallback loadCallback = new NetDetailApiCallback(this);

	private ViewGroup introductionLayout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sets the introduction layout height to 300 pixels.
		case R.id.btn_album_introduction:
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 300);
			introductionLayout.setLayoutParams(params);
			break;
		case R.id.album_seq_toggle_button:
            reverseTrackOrder();
			break;
		case R.id.download:
			// Built on the first click only; later clicks reuse it with the page count from that
			// moment. Track count is at least 1, and each page starts unchecked: three pages give
			// [false, false, false].
			if (downloadDialog == null) {
				downloadDialog = new DownloadDialog((BaseActivity) getActivity());

				FragmentActivity activity = getActivity();
				// Bind grid view data.
				int tracksSize = album.getCount();
				int pageCount = totalPages;

				GridView gridView = downloadDialog.gridView;
				DownloadGridAdapter downloadGridAdapter = new DownloadGridAdapter(downloadDialog, activity);
				downloadGridAdapter.trackCount = Math.max(tracksSize, 1);
				downloadGridAdapter.pageCount = pageCount;
                downloadGridAdapter.checkedStates.clear();
                for (int i = 0; i < downloadGridAdapter.pageCount; i++) {
                    downloadGridAdapter.checkedStates.add(i, false);
                }

				gridView.setAdapter(downloadGridAdapter);
				
				downloadDialog.selectionListener = new NetDetailSelectionListener(this);
			}
			// Shown anchored to the bottom of the screen.
			downloadDialog.show(getActivity(), Gravity.BOTTOM);
			break;
		default:
			break;
		}
	}
}
