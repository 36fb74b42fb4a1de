/*
 * Screen for the car listening device: it shows either the synced album grid with storage and
 * track counts, or a prompt layout when the device is unbound or a sync is running. onResume
 * chooses the layout from HardWareHelper.isBound() and the shared manager's syncing flag. The
 * static helpers take the activity as a parameter and act on it, and the listener objects built
 * with this are given the activity too. onCreate registers syncObserver with the application
 * manager and binds the download service, and onDestroy undoes both.
 */
package com.lannorix.car.activity;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.adapter.CarRadioAlbumAdapter;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.hardware.MenuEventListener;
import com.lannorix.car.hardware.SyncFacade;
import com.lannorix.car.hardware.WifiDirectCallback;
import com.lannorix.car.hardware.WifiDirectManager;
import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.popup.BottomPopup;
import com.lannorix.car.popup.CenterPopup;
import com.lannorix.car.provider.CarDataManager;
import com.lannorix.car.provider.AlbumSource;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.ServiceEventListener;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.AppUiUtils;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.CarDialog;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.car.widget.CustomScrollView;
import com.lannorix.car.widget.DeviceSpaceSineView;
import com.lannorix.car.widget.LevelAnimatorListener;
import com.lannorix.car.widget.LevelUpdateListener;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.ImageUtil;
import com.lannorix.lib.providers.downloads.DownloadBinder;
import com.lannorix.lib.providers.downloads.DownloadService;
import com.lannorix.lib.util.DurationUtil;

import java.util.ArrayList;

/**
 * 车听宝页面
 */
public class CarRadioActivity extends HardWareBaseActivity {

	/** 父级布局 */
	private LinearLayout mParent_rsl;
	/** 已连接时的布局 */
	ViewGroup mHandset_layout;
	/** 未连接时的布局 */
	ViewGroup mHardware_layout;
	/** 剩余空间文字显示 */
	private TextView mRemainSpace_tv;
	/** 我的音单数字显示 */
	private TextView mTrackCount_tv;
	/** 同步按钮 */
	private TextView mSyn_tv;
	/** 设备空间剩余显示动画 */
	private DeviceSpaceSineView mSpaceSineView;
	/** 专辑列表*/
	GridView mAlbumGridView;
	/** 我的专辑更多 */
	private ImageView mMyAlbumMoreIv;
	/** 我的音单*/
	private View headerLayout;
	/** 同步状态监听*/
	private MenuEventListener syncObserver = new SyncStateListener(this);
	/** 消息交换*/
	private Handler.Callback handlerCallback = new CarRadioMessageHandler(this);
	/**
	 * Built in onCreate around handlerCallback, so messages sent to it are handled by
	 * CarRadioMessageHandler on the thread that ran onCreate.
	 */
	Handler handler;

	/**
	 * Each dialog stays null until built, and dismissDialogs null-checks all four, so any that
	 * exist at that moment are closed.
	 */
	CarDialog peerListDialog;
	CarDialog wifiDialog;
	CarDialog connectingDialog;
	CarDialog linkFailedDialog;
	BottomPopup popup;
	CenterPopup repairDialog;

	/**
	 * connectToDevice does nothing while this is null.
	 */
	WifiDirectManager wifiP2pManager;

	/** 下载服务的Binder */
	DownloadBinder downloadBinder;

	CustomScrollView scrollView;

	/** 专辑数据 */
	ArrayList<Album> albums;
	/**
	 * Wraps the same albums list instance, so addAlbum can insert into the list and then only call
	 * notifyDataSetChanged.
	 */
	CarRadioAlbumAdapter albumAdapter;
	ImageUtil roundCornerHelper = new ImageUtil();
	/**
	 * Position value kept alongside currentTrack and currentAlbum.
	 */
	int currentIndex;
	/**
	 * Filled by loadTrackCount and shown by updateTrackCount; callers run the two in that order,
	 * otherwise the label shows the previous count.
	 */
	int trackCount;
	/** 我的音乐的歌曲数 */
	int myMusicCount;
	Track currentTrack;
	Album currentAlbum;
	/**
	 * Set in onCreate and cleared only through resetRetrying.
	 */
	boolean retrying = false;
	/**
	 * Flag for this screen only, separate from BaseApplication.instance.manager.syncing; startSync
	 * sets it and onSyncDone reads and clears it.
	 */
	boolean syncing;
	private boolean created;
	/**
	 * Set once onSyncDone has run.
	 */
	boolean synced;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_radio);
		// The 4dp corner radius is converted to pixels for this screen's density.
		roundCornerHelper.cornerRadius = UiUtils.dpToPx(this, 4.0F);
		/** 初始化视图 */
		mParent_rsl = (LinearLayout) findViewById(R.id.parent_layout);
		mParent_rsl.setBackgroundResource(R.drawable.main_bg);

		scrollView = (CustomScrollView) findViewById(R.id.scroll_view);

		mHandset_layout = (ViewGroup) findViewById(R.id.connect_layout);
		mHardware_layout = (ViewGroup) findViewById(R.id.unconnect_layout);
		mRemainSpace_tv = (TextView) findViewById(R.id.tvDeviceSpaceLeft);
		mTrackCount_tv = (TextView) findViewById(R.id.car_radio_track_count);
		mSyn_tv = (TextView) findViewById(R.id.action_bar_sync);

		mSpaceSineView = (DeviceSpaceSineView) findViewById(R.id.sineView);
		mAlbumGridView = (GridView) mHandset_layout.findViewById(R.id.album_gridview);
		mMyAlbumMoreIv = (ImageView) mHandset_layout.findViewById(R.id.my_album_more);
		headerLayout = mHandset_layout.findViewById(R.id.my_music_layout);

		// 提示背景半透明
		findViewById(R.id.hardware_prompt).getBackground().setAlpha(51);
		
		// One listener instance serves the album-more icon, the my-music header and the sync
		// button.
		CarRadioClickListener clickListener = new CarRadioClickListener(this);
		mMyAlbumMoreIv.setOnClickListener(clickListener);
		headerLayout.setOnClickListener(clickListener);
		mSyn_tv.setOnClickListener(clickListener);
		
		// Marks a retry as pending until resetRetrying clears it.
		retrying = true;
		created = true;

		handler = new Handler(handlerCallback);

		albums = new ArrayList<Album>();
		// The adapter is given a RefreshClickListener built with this activity; the grid starts
		// empty and is filled by the load tasks.
		albumAdapter = new CarRadioAlbumAdapter(this, albums, new RefreshClickListener(this));
		mAlbumGridView.setAdapter(albumAdapter);
		mAlbumGridView.setOnItemClickListener(new AlbumItemClickListener(this));

		/** 同步状态监听 */
		BaseApplication.instance.manager.addListener(syncObserver);

		/** 绑定下载服务 */
		this.bindService(new Intent(this, DownloadService.class),
				downloadServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Field initializers run before onCreate, so these listeners already exist when the base class
	 * delivers connection events.
	 */
	private ServiceEventListener hardwareListener = new ServiceStateListener(this);

	private ServiceConnection downloadServiceConnection = new DownloadServiceConnection(this);

	WifiDirectCallback syncStateListener = new WifiPeerListListener(this);

	@Override
	protected void onResume() {
		super.onResume();

		// Picks one of three states: bound and syncing, bound and idle, or unbound.
		if (HardWareHelper.isBound()) {

			if (BaseApplication.instance.manager.syncing) {
				DebugLog.logDebug(CarRadioActivity.class.getSimpleName());
				showSyncing();
			}
			else {
				showConnectedState();
			}
		}
		else {

			DebugLog.logDebug(CarRadioActivity.class.getSimpleName());

			// Unbound branch: the storage view is still refreshed from stored config, and the
			// track count is forced to "0" without querying the provider.
			updateStorageSpace();
			mHandset_layout.setVisibility(View.GONE);
			mHardware_layout.setVisibility(View.VISIBLE);
			mTrackCount_tv.setText("0");

			updateSyncButton();
			final TextView promptView = (TextView) mHardware_layout.findViewById(R.id.prompt_view);
			promptView.setText("\u5c1a\u672a\u8fde\u63a5\u5230\u8f66\u542c\u5b9d");

		}

		DebugLog.logDebug(CarRadioActivity.class.getSimpleName());

	}

	@Override
	protected void onPause() {
		super.onPause();

		DebugLog.logDebug(CarRadioActivity.class.getSimpleName());
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Paired with the bindService call in onCreate; the removeListener below pairs with
		// addListener, so the manager stops calling a listener built for this finished activity.
		unbindService(downloadServiceConnection);
		BaseApplication.instance.manager.removeListener(syncObserver);
	}

	@Override
	public void onConnect(int localPort, String service, String ip, String name) {
		// Connection events are forwarded unchanged to hardwareListener.
		hardwareListener.onConnected(localPort, service, ip, name);
	}

	@Override
	public void onDisConnect() {
		hardwareListener.onDisconnected();
	}

	/**
	 * 显示已连接状态并加载数据
	 */
	final void showConnectedState() {
		DebugLog.logDebug(CarRadioActivity.class.getSimpleName());
		// Hides the grid and shows the loading layout until the load tasks refill it.
		mHandset_layout.setVisibility(View.VISIBLE);
		mHardware_layout.setVisibility(View.GONE);
		setSyncAnimating(BaseApplication.instance.manager.syncing);
		findViewById(R.id.loadlayout).setVisibility(View.VISIBLE);
		mAlbumGridView.setVisibility(View.GONE);
		// Album list and my-music loads go to the shared application thread pool, so the two can
		// run concurrently instead of one after the other.
		new AlbumListLoadTask(this).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
		new MyMusicLoadTask(this).executeOnExecutor(BaseApplication.getThreadPool(), new Void[0]);
		// Animation state is applied both before the loads start and again after the storage
		// update, each time from the shared manager's syncing flag.
		updateStorageSpace();
		setSyncAnimating(BaseApplication.instance.manager.syncing);
		updateSyncButton();
	}

	/**
	 * 显示正在同步状态
	 */
	final void showSyncing() {
		// The device is told that a sync is in progress only when a binder exists and its service
		// reports a connection; the layout change below happens either way.
		if (mBinder != null && HardWareService.isConnected(mBinder.service)) {
			mBinder.sendMessage(new WifiMessage("syncing", ""), null);
			DebugLog.logMulti(new String[] { "syncing", getClass().getSimpleName() });
		}
		mHandset_layout.setVisibility(View.GONE);
		mHardware_layout.setVisibility(View.VISIBLE);
		setSyncAnimating(BaseApplication.instance.manager.syncing);
		updateStorageSpace();
		updateSyncButton();
		// Reloads the count from the provider before displaying it.
		loadTrackCount();
		updateTrackCount();
		((TextView) mHardware_layout.findViewById(R.id.prompt_view))
				.setText("\u6b63\u5728\u540c\u6b65\uff0c\u8bf7\u7a0d\u540e\u3002\u3002\u3002");
	}

	/**
	 * 更新同步按钮的状态以及文字描述
	 */
	final void updateSyncButton() {
		// 根据不同状态切换配置
		if (BaseApplication.instance.manager.syncing) {
			// While syncing, the button offers cancel and turns red; otherwise it offers sync in
			// white.
			mSyn_tv.setText(getResources().getText(R.string.action_bar_prompt_cancel_sync));
			mSyn_tv.setTextColor(getResources().getColor(R.color.main_red));
		}
		else {
			mSyn_tv.setText(getResources().getText(R.string.action_bar_prompt_sync));
			mSyn_tv.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * 启动或停止同步时的动画
	 */
	final void setSyncAnimating(boolean active) {
		// Starting runs both the breath and wave animators; stopping halts only the breath
		// animator and resets its alpha to 1, leaving the wave animator untouched.
		if (active) {
			if (mBinder != null && HardWareService.isConnected(mBinder.service)) {
				mBinder.sendMessage(new WifiMessage("syncing", ""), null);
				DebugLog.logMulti(new String[] { "syncing", getClass().getSimpleName() });
			}
			DeviceSpaceSineView.startAnimator(this.mSpaceSineView.breathAnimator);
			DeviceSpaceSineView.startAnimator(this.mSpaceSineView.waveAnimator);
		}
		else {
			DeviceSpaceSineView sineView = this.mSpaceSineView;
			DeviceSpaceSineView.stopAnimator(sineView.breathAnimator);
			sineView.setBreathLightAlpha(1.0F);
		}
	}

	final void updateStorageSpace() {

		// Free and total storage come from config strings and are parsed to longs.
		long freeSpace = DurationUtil.parseLong(AppConfig.getInstance().getString2("conf_vcar_free_storage"));
		long totalSpace = DurationUtil.parseLong(AppConfig.getInstance().getString2("conf_vcar_total_storage"));

		mRemainSpace_tv.setText("剩余空间: "+ FileUtils.formatFileSize(freeSpace));

		// 按已用空间比例计算水位
		DeviceSpaceSineView sineView = this.mSpaceSineView;
		// The previous level animation is stopped first, so two animators never drive waterLevel
		// at once.
		DeviceSpaceSineView.stopAnimator(sineView.levelAnimator);
		// Target level is the free fraction times the full height; for total 100 and free 25 the
		// used ratio is 0.75, so level = 0.25 × maxLevel. The ratio is clamped to [0, 1].
		float maxLevel = sineView.halfHeight * 2;
		float level = (1.0F - Math.max(0.0F,
				Math.min((float) (totalSpace - freeSpace) / totalSpace, 1.0F))) * maxLevel;
		// Only a change larger than 10 pixels is animated; smaller differences just start the idle
		// animator.
		if (Math.abs(level - sineView.waterLevel) > 10.0F) {
			// The wave animator is started when the wave has no amplitude and stopped when it
			// already has some, before the level animation begins.
			if (sineView.wave.amplitude <= 0.0F) {
				DeviceSpaceSineView.startAnimator(sineView.waveAnimator);
			}
			else {
				DeviceSpaceSineView.stopAnimator(sineView.waveAnimator);
			}
			// A new 2000 ms animator runs from the current waterLevel to the target, with
			// listeners that update the view.
			sineView.levelAnimator = ValueAnimator.ofFloat(sineView.waterLevel, level);
			sineView.levelAnimator.setTarget(sineView);
			sineView.levelAnimator.addUpdateListener(new LevelUpdateListener(sineView));
			sineView.levelAnimator.addListener(new LevelAnimatorListener(sineView));
			sineView.levelAnimator.setDuration(2000L).start();
		}
		else {
			DeviceSpaceSineView.startAnimator(sineView.idleAnimator);
		}
	}

	final void loadTrackCount() {

		// Counts provider entries of type 100 and keeps the result in trackCount.
		trackCount = BaseApplication.instance.dataProvider.countByType(100);
	}

	final void updateTrackCount() {

		mTrackCount_tv.setText(String.valueOf(trackCount));
	}

	/**
	 * Always returns false after clearing the flag.
	 */
	static boolean resetRetrying(CarRadioActivity activity) {
		activity.retrying = false;
		return false;
	}

	/**
	 * 链接失败时提示重试
	 */
	static void showRetryDialog(CarRadioActivity activity) {
		// The dialog is built and stored even when the app is in the background, so dismissDialogs
		// can still close it; it is only shown in the foreground.
		CarDialogBuilder builder = new CarDialogBuilder(activity);
		builder.message = "\u94fe\u63a5\u5931\u8d25\uff0c\u662f\u5426\u91cd\u8bd5";
		activity.linkFailedDialog = builder
				.setPositiveButton(R.string.common_confirm, new SyncDialogClickListener(activity))
				.setNegativeButton(R.string.common_cancel, null).create();
		if (!BaseApplication.isInBackground()) {
			activity.linkFailedDialog.show();
		}
	}

	/**
	 * 连接选中的WiFi直连设备
	 */
	static void connectToDevice(CarRadioActivity activity, WifiP2pDevice device) {
		// Requests a Wi-Fi Direct connection to the chosen peer's address, closes the Wi-Fi dialog
		// and shows a progress dialog stored in connectingDialog.
		if (activity.wifiP2pManager != null) {
			WifiP2pConfig config = new WifiP2pConfig();
			config.deviceAddress = device.deviceAddress;
			activity.wifiP2pManager.connect(config);
			if (activity.wifiDialog != null) {
				activity.wifiDialog.dismiss();
			}
			CarDialogBuilder builder = new CarDialogBuilder(activity);
			builder.contentView = new ProgressBar(activity);
			builder.contentMode = 1;
			builder.title = "\u6b63\u5728\u94fe\u63a5WiFi\uff0c\u8bf7\u7a0d\u5019...";
			activity.connectingDialog = builder.create();
			activity.connectingDialog.show();
		}
	}

	static boolean checkAlbumName(String name) {
		return CarDataManager.hasCustomAlbumWithTitle(name);
	}

	/**
	 * Only the four Wi-Fi and link dialogs are closed; popup and repairDialog are left as they
	 * are.
	 */
	static void dismissDialogs(CarRadioActivity activity) {
		DebugLog.logDebug(CarRadioActivity.class.getSimpleName());
		if (activity.wifiDialog != null) {
			activity.wifiDialog.dismiss();
		}
		if (activity.peerListDialog != null) {
			activity.peerListDialog.dismiss();
		}
		if (activity.connectingDialog != null) {
			activity.connectingDialog.dismiss();
		}
		if (activity.linkFailedDialog != null) {
			activity.linkFailedDialog.dismiss();
		}
	}

	/**
	 * The toast appears only if the local syncing flag was still set. The flag is then cleared,
	 * synced is set, the connected view is shown again and the count is reloaded.
	 */
	static void onSyncDone(CarRadioActivity activity) {
		if (activity.syncing) {
			Toast.makeText(activity, "\u6b63\u5728\u540c\u6b65", Toast.LENGTH_SHORT).show();
		}
		activity.syncing = false;
		activity.synced = true;
		activity.showConnectedState();
		activity.updateSyncButton();
		activity.loadTrackCount();
		activity.updateTrackCount();
	}

	/**
	 * Returns to the connected view and stops the breath animation without touching the syncing
	 * flags.
	 */
	static void onSyncStopped(CarRadioActivity activity) {
		activity.showConnectedState();
		activity.setSyncAnimating(false);
		activity.updateSyncButton();
	}

	static void showBottomPopup(CarRadioActivity activity) {
		// The bottom popup is created once, with its menu listener, and reused on later calls.
		if (activity.popup == null) {
			BottomPopup bottomPopup = new BottomPopup(activity);
			bottomPopup.listener = new CarRadioMenuListener(activity);
			activity.popup = bottomPopup;
		}
		activity.popup.show(activity, 80);
	}

	/**
	 * 取消同步并更新通知栏
	 */
	static void cancelSync(CarRadioActivity activity) {
		// The service is only cancelled and the notification only updated when the manager holds a
		// service; the screen is reset to the connected state in either case.
		SyncFacade manager = BaseApplication.instance.manager;
		if (manager.service != null) {
			manager.service.syncManager.cancel();
			Toast.makeText(manager.context, "\u6b63\u5728\u53d6\u6d88\u540c\u6b65", Toast.LENGTH_SHORT).show();
			// The NotificationManager is looked up on first use and cached on the manager.
			if (manager.notificationManager == null) {
				manager.notificationManager = (NotificationManager) manager.context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// setProgress(0, 0, false) removes the progress bar, and posting with the same id 12
			// replaces the existing sync notification.
			manager.notificationBuilder.setContentTitle("\u6b63\u5728\u53d6\u6d88\u540c\u6b65...")
					.setContentText("").setProgress(0, 0, false);
			manager.notificationManager.notify(12, manager.notificationBuilder.build());
		}
		activity.showConnectedState();
		activity.setSyncAnimating(false);
		activity.updateSyncButton();
	}

	static void startSync(CarRadioActivity activity) {
		// The local flag is set before showSyncing, then the manager starts the sync, and only
		// then do the animation and button switch to the syncing state.
		activity.syncing = true;
		activity.showSyncing();
		BaseApplication.instance.manager.startSync();
		activity.setSyncAnimating(true);
		activity.updateSyncButton();
	}

	static AlbumSource getDataManager(CarRadioActivity activity) {
		return activity.getCarDataManager();
	}

	/**
	 * Shown when the device is bound but has nothing synced: the prompt layout replaces the album
	 * grid.
	 */
	static void showBoundNoContent(CarRadioActivity activity) {
		DebugLog.logDebug(CarRadioActivity.class.getSimpleName());
		activity.updateStorageSpace();
		activity.mHandset_layout.setVisibility(View.GONE);
		activity.mHardware_layout.setVisibility(View.VISIBLE);
		((TextView) activity.mHardware_layout.findViewById(R.id.prompt_view))
				.setText("\u8f66\u542c\u5b9d\u5df2\u7ed1\u5b9a\uff0c\u6ca1\u6709\u540c\u6b65\u5185\u5bb9");
	}

	static void showAddAlbumPopup(CarRadioActivity activity) {
		// When isDeviceTypeOne returns 0, only a toast is shown; otherwise a centre popup with
		// AddAlbumCallback is created once and reused.
		if (HardWareHelper.isDeviceTypeOne() == 0) {
			Toast.makeText(activity,
					"\u65f6\u5c1a\u7248\u6682\u65e0\u6b64\u529f\u80fd\uff0c\u8bf7\u8d2d\u4e70\u8f66\u542c\u5b9d",
					Toast.LENGTH_LONG).show();
		}
		else {
			if (activity.repairDialog == null) {
				CenterPopup centerPopup = new CenterPopup(activity);
				centerPopup.listener = new AddAlbumCallback(activity);
				activity.repairDialog = centerPopup;
			}
			activity.repairDialog.show(activity, 17);
		}
	}

	/**
	 * 新建音乐专辑并插入到列表最前面
	 */
	static void addAlbum(CarRadioActivity activity, String title) {
		// The new album takes the next sort order (max 5 gives 6), an unused custom id and the
		// music type; it is added at index 0 only if saveAlbum succeeds, and a failure toast is
		// shown otherwise.
		int maxOrder = CarDataManager.getMaxAlbumSortOrder();
		DebugLog.logDebug(CarRadioActivity.class.getSimpleName());
		Album album = new Album();
		int albumId = CarDataManager.findUnusedCustomAlbumId();
		DebugLog.logDebug("CarDataManager");
		album.setId(albumId);
		album.setTitle(title);
		album.setDataOrder(maxOrder + 1);
		album.setType(Constants.TrackType.MUSIC.getIntValue());
		if (!CarDataManager.saveAlbum(album)) {
			album = null;
		}
		if (album != null) {
			activity.albums.add(0, album);
			activity.albumAdapter.notifyDataSetChanged();
		}
		else {
			Toast.makeText(activity, "\u4e13\u8f91\u6dfb\u52a0\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}

	static void showPeerListDialog(CarRadioActivity activity, WifiP2pDeviceList list) {
		// Nothing is shown for a null or empty peer list or while the activity is finishing; the
		// dialog cannot be cancelled, so it closes only through a selection or dismissDialogs.
		if (list != null && !list.getDeviceList().isEmpty() && !activity.isFinishing()) {
			activity.peerListDialog = AppUiUtils.buildWifiDirectDialog(activity, list,
					new WifiDeviceSelectListener(activity));
			activity.peerListDialog.setCancelable(false);
			if (!BaseApplication.isInBackground()) {
				activity.peerListDialog.show();
			}
		}
	}
}
