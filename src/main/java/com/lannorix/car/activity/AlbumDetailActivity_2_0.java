/*
 * Shows one album's details by hosting one of three fragments in R.id.container and feeding it an
 * Album. start and startRecommend pack the album, track type, source and a fromNet flag into the
 * intent, and onCreate reads them back to pick the fragment. Network albums go through
 * requestTrackList with callback objects, and onAlbumResponse turns a result into an Album. Other
 * albums load synchronously from the local store via loadLocalAlbum. Both paths end in
 * onAlbumLoaded, which casts contentFragment to the type onCreate chose, so the branching tests in
 * those two places must stay in step.
 */
package com.lannorix.car.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;
import com.lannorix.car.constant.Constants.TrackType;
import com.lannorix.car.fragment.AlbumCustomDetailFragment;
import com.lannorix.car.fragment.AlbumLocalDetailFragment;
import com.lannorix.car.fragment.AlbumNetDetailFragment;
import com.lannorix.car.provider.DataManagerImpl;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.DialogUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.DurationUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 专辑详情
 */
public class AlbumDetailActivity_2_0 extends BaseSwipeBackActivity {

	/** Track数据*/
	private List<Track> localTracks = new ArrayList<Track>();

    /**
     * prepareNewTracks stamps the current album id onto each entry before requesting tracks.
     */
    private ArrayList<Track> newTracks = new ArrayList<Track>();

    /** 页数*/
    public int pageIndex = 1;

	/**
	 * Read from the intent. If it is still null after onCreate, the extras were missing and the
	 * activity finishes.
	 */
	private Album album;

	/** 专辑排序类型 */
	private int sortType;

	/** 推荐类型 */
	private int recommandType;

	/** 加载状态，0: 本地, 1: 网络 */
	private int loadState;

    /* 专辑类型 */
	private TrackType trackType;
	/* 数据源 */
	private TrackSource trackSource;

	/* 是否来自网络，用于界面展示方案选择*/
	boolean fromNet;

    /** 中间显示的 Fragment*/
    Fragment contentFragment;

    /** 对话框*/
    ProgressDialog progressDialog;

    /**
     * Extra keys shared by the start methods and onCreate. Renaming one side breaks the other.
     */
    public static final String PARAM_ALBUM = "data_album";
    public static final String PARAM_TRACK_TYPE = "track_type";
    public static final String PARAM_TRACK_SOURCE = "track_source";
    public static final String PARAM_NET = "isFromNet";

	/**
	 * Cleared by onAlbumResponse once a response has been handled.
	 */
	boolean pendingLoad = true;

	/** 防止双击，1秒内只能点击一次 */
	private static long lastLaunchTime;

	/**
	 * 关闭加载对话框
	 */
	static void dismissLoading(AlbumDetailActivity_2_0 activity) {
		// Null or finishing activities are ignored. When fromNet is true, onCreate made
		// contentFragment an AlbumNetDetailFragment, so the cast holds and that fragment's own
		// dialog is dismissed too.
		if (activity != null && !activity.isFinishing()) {
			DialogUtils.dismissDialog(activity.progressDialog);
			if (activity.fromNet) {
				DialogUtils.dismissDialog(((AlbumNetDetailFragment) activity.contentFragment).progressDialog);
			}
		}
	}

	/**
	 * 处理专辑请求结果
	 */
	static void onAlbumResponse(AlbumDetailActivity_2_0 activity, ApiResult result) {
		// activity must be non-null here. A result with code 0 counts as success and its data is
		// cast to Album. A null result or any other code passes null on, which onAlbumLoaded
		// ignores.
		if (!activity.isFinishing()) {
			activity.pendingLoad = false;
			DialogUtils.dismissDialog(activity.progressDialog);
			Album album = null;
			if (result != null && result.code == 0) {
				album = (Album) result.data;
				new StringBuilder("postSuccess album id: ").append(album.getId());
				DebugLog.logDebug(activity.TAG);
				new StringBuilder("postSuccess album type: ").append(album.getType());
				DebugLog.logDebug(activity.TAG);
				new StringBuilder("postSuccess album source: ").append(album.getSource());
				DebugLog.logDebug(activity.TAG);
			}
			activity.onAlbumLoaded(album);
		}
	}

	/**
	 * 启动专辑详情
	 */
	public static void start(Context context, Album album, TrackType trackType, TrackSource trackSource, boolean fromNet) {
		// 获取当前时间
		long current = System.currentTimeMillis();
		// 防止双击，1秒内不能再次点击
		if (current - lastLaunchTime > 1 * 1000) {
			// Launches only when more than 1000 ms have passed since the last launch by either
			// start method. For example, with the last launch at 10,000 ms, a tap at 10,800 ms is
			// dropped and one at 11,001 ms goes through; lastLaunchTime moves only on a real
			// launch.
			Intent intent = new Intent(context, AlbumDetailActivity_2_0.class);
			intent.putExtra(PARAM_ALBUM, album);
			intent.putExtra(PARAM_TRACK_TYPE, trackType);
			// 把数据源参数传递
			intent.putExtra(PARAM_TRACK_SOURCE, trackSource);
			// 传递来源params
			intent.putExtra(PARAM_NET, fromNet);
			// start
			context.startActivity(intent);
			// 处理动画
			if (context instanceof Activity) {
                // The custom transition is applied only when the caller is an Activity; other
                // contexts launch with the default animation.
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.anim_alpha_out_activity);
			}
			lastLaunchTime = current;
		}
	}

	/**
	 * 启动推荐专辑详情
	 *
	 */
	public static void startRecommend(Context context, Album album, int recommandType, TrackType trackType, TrackSource trackSource) {
		// 获取当前时间
        long current = System.currentTimeMillis();
		// 防止双击，1秒内不能再次点击
		if ((current - lastLaunchTime) > 1 * 1000) {
            // Uses the same shared 1-second debounce as start. It always marks the launch as
            // network (PARAM_NET true) and adds recommand_type, which requestTrackList tests for
            // the value 14.
            Intent intent = new Intent(context, AlbumDetailActivity_2_0.class);
			// 来源类型
			intent.putExtra("recommand_type", recommandType);
			intent.putExtra(PARAM_ALBUM, album);
			intent.putExtra(PARAM_TRACK_TYPE, trackType);
			// 把数据源参数传递
			intent.putExtra(PARAM_TRACK_SOURCE, trackSource);
			// 传递来源params
			intent.putExtra(PARAM_NET, true);
			// start
            context.startActivity(intent);
			// 处理动画
			if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.anim_alpha_out_activity);
			}
            lastLaunchTime = current;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.activity_album_2_0);
        // 获取intent参数
        Intent intent = getIntent();
        // A missing intent or missing extras leave album null, and the check below turns that into
        // an error toast and finish.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
				// 来源类型
				recommandType = bundle.getInt("recommand_type");
                album = (Album) bundle.getSerializable(PARAM_ALBUM);
                // 专辑类型
                trackType = (TrackType) bundle.get(PARAM_TRACK_TYPE);
				// 数据源
                trackSource = (TrackSource) bundle.get(PARAM_TRACK_SOURCE);
                //  参数传递
                fromNet = bundle.getBoolean(PARAM_NET);
                // 获取排序类型
                sortType = album.getSortType();
                DebugLog.writeDebugLog("getExtra", "" + sortType);
                new StringBuilder("TrackType type: ").append(trackType);
                DebugLog.logDebug(TAG);
                new StringBuilder("mCurrentAlbum type: ").append(album.getType());
                DebugLog.logDebug(TAG);
            }
        }
        if (album == null) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_LONG).show();
            finish();
        } else {
			// 根据不同情况，创建不同的详情fragment
            if (fromNet) {
				// Order matters: fromNet wins even for a local-type album. Otherwise a LOCAL-type
				// album or a negative id means a custom album, and the rest are stored albums.
				contentFragment = AlbumNetDetailFragment.newInstance(album, album.getId(), trackType, trackSource);
			} else if (album.getType() == TrackType.LOCAL.getIntValue() || album.getId() < 0) {
				contentFragment = AlbumCustomDetailFragment.newInstance(album, album.getId(), trackType, trackSource);
			} else {
                contentFragment = AlbumLocalDetailFragment.newInstance(album, album.getId(), trackType, trackSource);
            }
			// 添加fragment
            getSupportFragmentManager().beginTransaction().add(R.id.container, contentFragment).commit();
			// 请求或加载本地数据
            if (fromNet) {
                // Network albums request their track list, while others set loadState 0 and bind
                // from the local store at once.
                prepareNewTracks();
			} else {
				loadState = 0;
				onAlbumLoaded(loadLocalAlbum());
            }
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// 请求码为1且返回成功时，刷新自定义专辑列表
		if (requestCode == 1) {
			// Refreshes only for request code 1 with RESULT_OK, and only when the fragment in the
			// container is the custom-album one.
			if (resultCode == RESULT_OK) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment != null && fragment instanceof AlbumCustomDetailFragment) {
                    ((AlbumCustomDetailFragment) fragment).loadTrackList();
                }
			}
		}
	}

    /**
     * 请求网络专辑内容
     */
    private void prepareNewTracks() {
        // loadState 1 marks the network path, as opposed to 0 for local loading.
        loadState = 1;
        if (newTracks != null) {
            for (Track track : newTracks) {
                track.setAlbumId(album.getId());
            }
        }
        requestTrackList();
    }

    /**
     * 加载本地专辑
     */
    public Album loadLocalAlbum() {
        // 日志
        new StringBuilder("loadLocal albumID: ").append(album.getId());
        DebugLog.logDebug(TAG);
        new StringBuilder("loadLocal mTrackType: ").append(trackType);
        DebugLog.logDebug(TAG);
        new StringBuilder("loadLocal mTrackSource: ").append(trackSource);
        DebugLog.logDebug(TAG);
        new StringBuilder("loadLocal mLocalDataList: ").append(localTracks);
        DebugLog.logDebug(TAG);

		Album result = null;
        // 取得DataManager
        DataManagerImpl dataManager = BaseApplication.instance.dataProvider;
        // 取得本地Album
		result = dataManager.store.getAlbum(album.getId(), trackSource.getIntValue(), trackType.getIntValue());
		// 本地Track集合
		if (result != null) {
			result.setTrackList(dataManager.store.getTracksByStatus(result, 100));
		}
		if (result != null) {
			// localTracks is replaced by the stored list so markUpdatedTracks can match against
			// it. Only audio albums get update marks.
			localTracks = result.getTrackList();

			if (trackType == TrackType.AUDIO) {
				markUpdatedTracks();
			}
		}
		return result;
	}

    private void markUpdatedTracks() {
        // Each album's config entry holds a JSON array of track ids. For example,
        // album_have_new_tracks_42 holding [7,9] marks tracks 7 and 9 of album 42 when they are in
        // localTracks.
        String albumKey = "album_have_new_tracks_" + album.getId();
        // 标记出更新过的节目
        String trackIds = AppConfig.getInstance().getString2(albumKey);
        if (!DurationUtil.isEmpty(trackIds)) {
            JSONArray array = null;
            // A malformed value is printed and skipped, which leaves no marks.
            try {
                array = new JSONArray(trackIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Builds a probe Track with the same source, type, id and album id and finds
                    // it with indexOf. A match therefore depends on how Track.equals compares
                    // these probes, and optInt yields 0 for non-numeric entries.
                    Track track = new Track();
                    track.setSource(trackSource.getIntValue());
                    track.setType(trackType.getIntValue());
                    track.setId(array.optInt(i));
                    track.setAlbumId(album.getId());

                    int index  = localTracks.indexOf(track);
                    if (index >= 0) {
                        Track target = localTracks.get(index);
                        target.setShowUpdate(true);;
                    }
                }
            }
        }
    }

	/**
	 * 请求网络节目列表
	 */
	public void requestTrackList() {
        // The dialog is shown before the switch. Only the default branches dismiss it here; the
        // other branches leave that to their callbacks.
        progressDialog = showProgressDialog(getString(R.string.album_detail_getting_track_list));

        // Music albums pick the endpoint by source; on M360, recommandType 14 selects the
        // recommend-tracks call. Audio albums always use getAlbumTracks. Paged calls ask for page
        // pageIndex with 100 items.
        switch (trackType) {
			case MUSIC:
				switch (trackSource) {
					case LANNORIX: {
						ApiProvider.getInstance().getAlbumTracks(this, album.getId(), pageIndex, 100, new AlbumDetailCallback(this));
						break;
					}


					case M360:
						if (recommandType == 14) {
							ApiProvider.getInstance().getRecommendTracks(this, album.getId(), new AlbumDetailCallback(this));
						} else {
							ApiProvider.getInstance().getAlbumTracks(this, album.getId(), pageIndex, 100, new AlbumDetailCallback2(this));
						}
						break;

					default:
						DialogUtils.dismissDialog(progressDialog);
						break;
				}
				break;
			case AUDIO:
				ApiProvider.getInstance().getAlbumTracks((Context) this, (long) album.getId(), pageIndex, 100, (ApiCallback) new AlbumDetailCallback3(this));
				break;
			default:
				DialogUtils.dismissDialog(progressDialog);
				break;
		}
	}

    /**
     * Null albums are ignored. A network album is stored on the AlbumNetDetailFragment and passed
     * to updateUI. A stored local album goes to bindAlbum. Custom albums (LOCAL type or negative
     * id) are left to their own fragment, and each cast relies on onCreate's fragment choice.
     */
    final void onAlbumLoaded(Album album) {
		if (album != null) {
			if (fromNet) {
				AlbumNetDetailFragment fragment = (AlbumNetDetailFragment) contentFragment;
                fragment.album = album;
                if (fragment.album != null) {
                    fragment.updateUI(fragment.album);
                }
            } else {
                // 非自定义专辑
				if (album.getType() != TrackType.LOCAL.getIntValue() && album.getId() >= 0) {
					AlbumLocalDetailFragment fragment = (AlbumLocalDetailFragment) contentFragment;
					fragment.album = album;
					new StringBuilder("getTrackList: ").append(fragment.album.getTrackList());
					DebugLog.logDebug("AlbumLocalDetailFragment");
					new StringBuilder("mTrackList: ").append(fragment.tracks);
					DebugLog.logDebug("AlbumLocalDetailFragment");
                    // 页面绑定数据
                    if (fragment.album != null) {
                        fragment.bindAlbum(fragment.album);
                    }
                }
            }
        }
    }

}
