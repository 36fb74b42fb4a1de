/*
 * Runs the main screen: a left drawer menu beside a content area that swaps fragments, with a
 * floating bar added over the content. onCreate builds the layout, starts update checks, starts
 * Wi-Fi Direct discovery when no device key is stored, and binds the hardware and download
 * services. The package-level static methods take the activity as a parameter and act on its
 * fields, so other classes in this package can drive drawer animation, fragment switching, Wi-Fi
 * dialogs and exit. A static instance and the resumed flag let other code reach the activity and
 * ask whether it is showing. syncDevice calls isDeviceConnected and then decides which bind,
 * upgrade or sync prompt to post.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lannorix.stats.ActivityStatsTracker;
import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.HardWareHelper;
import com.lannorix.car.fragment.MenuFragment;
import com.lannorix.car.fragment.SquareFragment_;
import com.lannorix.car.hardware.MenuEventListener;
import com.lannorix.car.hardware.WifiDirectCallback;
import com.lannorix.car.hardware.WifiDirectManager;
import com.lannorix.car.service.DownloadService;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.PlayService;
import com.lannorix.car.service.ServiceEventListener;
import com.lannorix.car.util.AppUiUtils;
import com.lannorix.car.util.DialogUtils;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.util.UpdateChecker;
import com.lannorix.car.widget.CarDialog;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.DeviceUtils;
import com.lannorix.lib.providers.downloads.DownloadBinder;
import com.lannorix.lib.util.DurationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 应用主Activity.
 * 
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseActivity {

	/**
	 * Set true in onResume and cleared only in onDestroy, so it stays true while the activity is
	 * paused.
	 */
	private static boolean resumed = false;

	/**
	 * Activity is on showing.
	 */
	public static boolean isShowing() {
		return resumed;
	}

	/**
	 * start main activity, with a check
	 * 
	 * @param context
	 */
	public static void launch(Context context) {
		// The agreement flag is stored as a string; null or blank leaves hasThrough false, so the
		// user goes to ProtocolActivity_ instead of this activity.
		boolean hasThrough = false;
		String buffer = AppConfig.getInstance().getString2("conf_has_agreed_protocol");
		if (buffer != null && !DurationUtil.isBlank(buffer)) {
			hasThrough = DurationUtil.toBoolean(buffer);
		}
		if (hasThrough) {
			context.startActivity(new Intent(context, MainActivity.class));
		} else {
			ProtocolActivity_.newIntentBuilder(context).start();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Stored for getInstance; nothing in this class resets it, including onDestroy.
		instance = this;
		setContentView(R.layout.activity_main);
		this.shadowView = findViewById(R.id.shadow_layout);
	    contentBackgroundColor = this.getResources().getColor(R.color.background);
		// Reuses a menu fragment the manager has already restored into the menu container, and
		// creates and commits a new one only when none is found.
		menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.layout_main_menu_container);
		if (menuFragment == null) {
			menuFragment = new MenuFragment();
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction mTransaction = manager.beginTransaction();
			mTransaction.replace(R.id.layout_main_menu_container, menuFragment);
			mTransaction.commit();
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.layout_root);
		// Assigned after the branch so that both a restored and a new menu fragment get a switcher
		// bound to this activity.
		menuFragment.dataHelper = new MainFragmentSwitcher(this);

		menuView = findViewById(R.id.layout_main_menu_container);
		contentLayout = findViewById(R.id.layout_main_content_container);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		// The menu is 250dp wide; the 40dp value is passed as the top argument of setMargins(left,
		// top, right, bottom), so it offsets the menu from the top.
		int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, dm),
				DrawerLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, rightMargin, 0, 0);
		params.gravity = Gravity.LEFT;
		menuView.setLayoutParams(params);
		// A transparent scrim means no dimming is drawn over the content while the drawer is open.
		drawerLayout.setScrimColor(Color.TRANSPARENT);

		// Locking the right drawer closed leaves the left menu as the only drawer that gestures
		// can open.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		drawerListener = new DrawerStateListener(this);
		drawerLayout.setDrawerListener(drawerListener);

		layoutInflater = this.getLayoutInflater();
		squareFragment = SquareFragment_.builder().buildFragment();

		// switchFragment compares against currentFragment to skip a transaction when the target is
		// already shown.
		this.currentFragment = squareFragment;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction mTransaction = manager.beginTransaction();
		if (!squareFragment.isAdded()) {
			// replace puts the square fragment into the content container as the first page.
			mTransaction.replace(R.id.layout_main_content_container, squareFragment);
			mTransaction.commit();
		} else {
			mTransaction.show(squareFragment);
		}

		this.contentLayout.setBackgroundColor(this.contentBackgroundColor);

		this.syncPromptBuilder = new CarDialogBuilder(this);
		this.syncPromptBuilder.setMessage(R.string.home_connected_is_to_sync)
			.setPositiveButton(R.string.common_confirm, new MainSyncDialogListener(this))
			.setNegativeButton(R.string.common_cancel, new MainDialogCancelListener(this));

		this.upgradePromptBuilder = new CarDialogBuilder(this);
		this.upgradePromptBuilder.setMessage(R.string.home_upgrade_rom_notice).setPositiveButton(R.string.common_confirm, new MainRomUpgradeListener(this))
			.setNegativeButton(R.string.common_cancel, new MainDialogDismissListener(this));

		// Both prompt dialogs are built once here; onDestroy dismisses them.
		this.upgradePromptDialog = this.upgradePromptBuilder.create();
		this.syncPromptDialog = this.syncPromptBuilder.create();
		com.umeng.update.c.a(this);
		com.umeng.update.c.a(new UpdateListener(this));
		this.updateManager = UpdateChecker.getInstance();
		this.updateManager.checkUpdate(this, false);
		this.updateManager.stateListener = new ConnectionCallback(this);
		if (BaseApplication.instance.isNetworkAvailable()) {
			// The download service starts only when the network is available at creation time.
			DownloadService.start();
		}
		this.isVisible = false;
		// When HardWareHelper has no device key (null or empty), Wi-Fi Direct discovery starts;
		// the manager is created once and reused, with the p2pListener field as its callback.
		if (TextUtils.isEmpty(HardWareHelper.getDeviceKey())) {
			if (this.p2pHelper == null) {
				this.p2pHelper = new WifiDirectManager(this.getApplicationContext());
				this.p2pHelper.callback = this.p2pListener;
			}
			this.p2pHelper.startDiscovery();
		}
		// BIND_AUTO_CREATE creates each service if it is not running; onDestroy unbinds with these
		// same connection objects, so the fields must keep the same instances.
		bindService(new Intent(this, HardWareService.class), this.hardwareConnection, Context.BIND_AUTO_CREATE);
		bindService(new Intent(this, com.lannorix.lib.providers.downloads.DownloadService.class), this.downloadConnection, Context.BIND_AUTO_CREATE);
		// With a null parent the layout's root parameters are ignored, so lp places the bar
		// bottom-centred, 10dp above the bottom edge.
		View bar = this.getLayoutInflater().inflate(R.layout.float_car_radio_window, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = UiUtils.dpToPx(this, 10.0F);
		this.addContentView(bar, lp);

		bar.setOnClickListener(new OpenRadioClickListener(this));
	}

	MenuFragment menuFragment;

	DrawerLayout drawerLayout;
	View shadowView;

	int contentBackgroundColor;
	Fragment currentFragment;
	Fragment squareFragment, audioFragment, radioFragment, historyFragment;
	@SuppressWarnings("unused")
	private LayoutInflater layoutInflater;

	private DrawerLayout.DrawerListener drawerListener;

	private MenuEventListener networkListener = new MenuCallbackHandler(this);

	View menuView;
	View contentLayout;
	ServiceEventListener hardwareListener = new ServiceCallback(this);
	DownloadBinder downloadManager;

	CarDialogBuilder syncPromptBuilder;
	private CarDialogBuilder upgradePromptBuilder;

	CarDialog syncPromptDialog, upgradePromptDialog;
	CarDialog wifiPromptDialog, connectingDialog, retryDialog, deviceListDialog;

	private final String appVersion = "1.5.19";

	public boolean syncPending = false;
	public HardWareBinder hardwareService = null;
	WifiDirectManager p2pHelper;
	boolean firstResume = true;
	/**
	 * Starts at -1; syncDevice passes it to the HardWareHelper checks and compares it with 0.
	 */
	public int syncState = -1;

	/**
	 * syncDevice passes this to the HardWareHelper checks and compares it, after normalizing, as a
	 * version string against 1.5.19.
	 */
	public String syncDeviceId = "";

	/**
	 * Cleared in onCreate and set true by onDeviceConnected; while true, showRetryDialog and
	 * showDeviceListDialog build their dialogs but do not show them.
	 */
	boolean isVisible;

	/**
	 * Messages go to MainDrawerHandlerCallback; switchFragment sends message 1 with a 200ms delay.
	 */
	Handler handler = new Handler(new MainDrawerHandlerCallback(this));

	private UpdateChecker updateManager;

	private static MainActivity instance;

	private ServiceConnection hardwareConnection = new MainServiceConnection(this);

	private ServiceConnection downloadConnection = new DownloadServiceConnection3(this);

	private WifiDirectCallback p2pListener = new WifiCallback(this);

	/**
	 * 返回当前的主界面实例
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * 抽屉滑动时按偏移量缩放并平移内容区和阴影.
	 */
	static void applyDrawerSlide(MainActivity activity, float slideOffset) {
		// Maps slideOffset 0..1 to a scale of 0.7..1.0; for example, offset 0.5 gives 0.85, with
		// the content shifted by half the menu's measured width. The pivot at the left edge and
		// vertical middle keeps the left edge fixed while scaling.
		float scale = 0.7F + 0.3F * slideOffset;
		activity.contentLayout.setPivotX(0.0F);
		activity.contentLayout.setPivotY(activity.contentLayout.getHeight() / 2);
		activity.contentLayout.setScaleX(scale);
		activity.contentLayout.setScaleY(scale);
		activity.contentLayout.setTranslationX(activity.menuView.getMeasuredWidth() * (1.0F - slideOffset));
		activity.shadowView.setPivotX(0.0F);
		activity.shadowView.setPivotY(activity.shadowView.getHeight() / 2);
		// The shadow is scaled 0.06 wider and 0.07 taller than the content and shifted 90% as far,
		// so its edges extend past the content's.
		activity.shadowView.setScaleX(0.06F + scale);
		activity.shadowView.setScaleY(scale + 0.07F);
		activity.shadowView.setTranslationX(activity.menuView.getMeasuredWidth() * (1.0F - slideOffset) * 0.9F);
	}

	/**
	 * Does nothing when p2pHelper was never created, which is the case when a device key existed
	 * at onCreate. Otherwise it connects by the chosen device's address and replaces the Wi-Fi
	 * prompt with a progress dialog (contentMode 1 with a ProgressBar view).
	 */
	static void connectToDevice(MainActivity activity, WifiP2pDevice device) {
		if (activity.p2pHelper != null) {
			WifiP2pConfig config = new WifiP2pConfig();
			config.deviceAddress = device.deviceAddress;
			activity.p2pHelper.connect(config);
			if (activity.wifiPromptDialog != null) {
				activity.wifiPromptDialog.dismiss();
			}
			CarDialogBuilder builder = new CarDialogBuilder(activity);
			builder.contentView = new ProgressBar(activity);
			builder.contentMode = 1;
			builder.title = "\u6b63\u5728\u94fe\u63a5WiFi\uff0c\u8bf7\u7a0d\u5019...";
			activity.connectingDialog = builder.create();
			activity.connectingDialog.show();
		}
	}

	static void switchFragment(MainActivity activity, Fragment from, Fragment to) {
		// The identity check skips the transaction when the target is already current, but the
		// background reset and the delayed message still run. A fragment that has not been added
		// is added rather than replaced, so earlier fragments stay attached and hidden and keep
		// their state.
		if (activity.currentFragment != to) {
			activity.currentFragment = to;
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.layout_main_content_container, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
		activity.contentLayout.setBackgroundColor(activity.contentBackgroundColor);
		activity.handler.sendEmptyMessageDelayed(1, 200L);
	}

	static void onDeviceConnected(MainActivity activity) {
		activity.isVisible = true;
		// firstResume makes syncDevice run only on the first call per activity instance; later
		// calls only set isVisible.
		if (activity.firstResume) {
			activity.firstResume = false;
			activity.syncDevice();
		}
	}

	static void showRetryDialog(MainActivity activity) {
		// The dialog is rebuilt on each call and kept in retryDialog so that dismissAllDialogs can
		// close it.
		CarDialogBuilder builder = new CarDialogBuilder(activity);
		builder.message = "\u94fe\u63a5\u5931\u8d25\uff0c\u662f\u5426\u91cd\u8bd5";
		activity.retryDialog = builder.setPositiveButton(R.string.common_confirm, new ConfirmDialogClickListener(activity))
				.setNegativeButton(R.string.common_cancel, null).create();
		if (!activity.isVisible) {
			activity.retryDialog.show();
		}
	}

	static void dismissAllDialogs(MainActivity activity) {
		// Each field is null-checked because any of these dialogs may never have been created.
		DebugLog.logDebug(activity.TAG);
		if (activity.wifiPromptDialog != null) {
			activity.wifiPromptDialog.dismiss();
		}
		if (activity.deviceListDialog != null) {
			activity.deviceListDialog.dismiss();
		}
		if (activity.connectingDialog != null) {
			activity.connectingDialog.dismiss();
		}
		if (activity.retryDialog != null) {
			activity.retryDialog.dismiss();
		}
	}

	static void showDeviceListDialog(MainActivity activity, WifiP2pDeviceList list) {
		// A null or empty device list, or a finishing activity, produces no dialog; otherwise the
		// list dialog is built non-cancelable and kept in deviceListDialog.
		if (list != null && !list.getDeviceList().isEmpty() && !activity.isFinishing()) {
			activity.deviceListDialog = AppUiUtils.buildWifiDirectDialog(activity, list, new DeviceListener(activity));
			activity.deviceListDialog.setCancelable(false);
			if (!activity.isVisible) {
				activity.deviceListDialog.show();
			}
		}
	}

	/**
	 * 停止各个服务后退出进程.
	 */
	static void exitApp(MainActivity activity) {
		// The finally block runs System.exit(0) even when a stop call throws and the catch
		// returns, so the process ends in both cases.
		try {
			DownloadService.stop();
			com.lannorix.lib.providers.downloads.DownloadService.stop();
			PlayService.stop();
			HardWareService.stop();
			BaseApplication.instance.running = false;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			System.exit(0);
			activity.finish();
			reportEvent("closeAPP", activity);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with addListener in onResume, so networkListener is registered only between
		// resume and pause.
		BaseApplication.instance.manager.removeListener(this.networkListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseApplication.instance.manager.addListener(this.networkListener);
		resumed = true;

		// The flag is read with a default of false and set true at once, so the delayed hint
		// runnable is posted only while AppConfig has not yet stored the flag.
		if (!AppConfig.getInstance().getBoolean2("hint_car_bar", false)) {
			contentLayout.postDelayed(new MainDelayedRunnable(this), 1000L);
			AppConfig.getInstance().putBoolean2("hint_car_bar", true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding mirrors the two bindService calls in onCreate. Listener removal is guarded
		// because hardwareService stays null until something assigns it.
		DialogUtils.dismissDialog(this.syncPromptDialog);
		DialogUtils.dismissDialog(this.upgradePromptDialog);
		unbindService(this.hardwareConnection);
		if (this.hardwareService != null) {
			this.hardwareService.removeListener(this.hardwareListener);
		}

		unbindService(this.downloadConnection);

		if (this.downloadManager != null) {
			this.downloadManager.setCallback(null);
		}
		
		resumed = false;

	}

	/**
	 * 抽屉打开时关闭抽屉, 否则询问是否退出
	 */
	@Override
	public void onBackPressed() {
		// Back first closes an open menu drawer; only when the drawer is closed does it build a
		// new exit confirmation dialog.
		if (this.drawerLayout.isDrawerVisible(Gravity.START)) {
			this.drawerLayout.closeDrawer(Gravity.START);
		} else {
			CarDialogBuilder dialog = new CarDialogBuilder(MainActivity.this);
			dialog.setTitle(R.string.home_confirm_exit_ask);
			dialog.setMessage(R.string.home_confirm_exit_message);
			dialog.setPositiveButton(R.string.common_confirm, new MainDialogOkListener(this));
			dialog.setNegativeButton(R.string.common_cancel, null);
			dialog.create().show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: total 0 gives the no-need message; success 5 of total 5 gives the total message
		// with 5; success 3 of 5 with an empty msg gives the partial message with 3, while a
		// non-empty msg is kept. A missing success or total (-1) shows nothing.
		if (resultCode == 200 && data != null) {
			int success = data.getIntExtra("success", -1);
			int total = data.getIntExtra("total", -1);
			String message = data.getStringExtra("msg");
			if (success != -1 && total != -1) {
				if (total == 0) {
					message = this.getString(R.string.sync_success_noneed);
				} else if (success >= total) {
					message = String.format(this.getString(R.string.sync_success_total), total);
				} else if (TextUtils.isEmpty(message)) {
					message = String.format(this.getString(R.string.sync_success_part), success);
				}
				CarDialogBuilder mDialog = new CarDialogBuilder(this);
				mDialog.message = message;
				mDialog.setPositiveButton(R.string.home_get_it, new MainDialogCloseListener(this)).create()
					.show();
			}
		}
		if (resultCode == 2002) {
			// isBindingSuccess defaults to false when the extra is absent.
			HardWareHelper.showBindResultDialog(this, data.getBooleanExtra("isBindingSuccess", false));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	static void reportEvent(String s, Context context) {
		// The event id and label are both s; the parameters are, in order, the date as yyyyMMdd,
		// the time as HHmmss, the device id and the app version.
		ArrayList<String> params = new ArrayList<String>();
		SimpleDateFormat vSdf = new SimpleDateFormat("yyyyMMdd");
		params.add(vSdf.format(new Date()) + "");
		SimpleDateFormat vSdf1 = new SimpleDateFormat("HHmmss");
		params.add(vSdf1.format(new Date()) + "");
		params.add(DeviceUtils.getDeviceId(context));
		params.add(DeviceUtils.getAppVersion(context));
		ActivityStatsTracker.trackEvent(context, s, s, params);
	}

	/**
	 * 判断手机是否连接 true 是已连接 false 未连接并且打开连接状态
	 */
	public final boolean isDeviceConnected() {
		// Returns true only when hardwareService is set and the bind status is STATUS_BOUND. A
		// NOT_BOUND or MISMATCH status posts a runnable and returns false without waiting for it;
		// other statuses just return false. runOnUiThread runs the runnable at once when already
		// on the UI thread.
		boolean isConnected = false;
		if (this.hardwareService != null) {
			String deviceKey = HardWareBinder.getDeviceKey();
			String mobileKey = HardWareBinder.getMobileKey();
			int bindStatus = HardWareHelper.getBindStatus(this, deviceKey, mobileKey);
			if (bindStatus != HardWareHelper.STATUS_BOUND) {
				MainBindingListener listener = new MainBindingListener(this);
				if (bindStatus == HardWareHelper.STATUS_NOT_BOUND) {
					runOnUiThread(new DeferredSyncRunnable(this, listener));
				} else if (bindStatus == HardWareHelper.STATUS_MISMATCH) {
					runOnUiThread(new DeferredRefreshRunnable(this, listener));
				}
			} else {
				isConnected = true;
			}
		}
		return isConnected;
	}

	/**
	 * Public with a single View parameter, which is the signature a layout onClick attribute
	 * requires; it toggles the start-side drawer.
	 */
	public void DrawLayoutToggle(View view) {
		if (this.drawerLayout.isDrawerVisible(Gravity.START)) {
			this.drawerLayout.closeDrawer(Gravity.START);
		} else {
			this.drawerLayout.openDrawer(Gravity.START);
		}
	}

	/**
	 * 判断手机提示界面是否发送
	 */
	public final void syncDevice() {
		// A mismatch shows the bind-mismatch dialog and skips the rest, including
		// updateFloatPlayingView.
		boolean mismatch = HardWareHelper.checkRomVersion(this.syncState, this.syncDeviceId);
		if (mismatch) {
			HardWareHelper.showBindMismatchDialog(this);
		} else {
			if (isDeviceConnected()) {
				// When an upgrade is needed, ShowDialogRunnable is posted and the method returns
				// early, skipping updateFloatPlayingView.
				if (HardWareHelper.needsRomUpgrade(this.syncState, this.syncDeviceId)) {
					runOnUiThread(new ShowDialogRunnable(this));
					return;
				}
				// Posts MainDialogShowRunnable when syncState is not 0, or when it is 0 and the
				// normalized device version compares at least equal to 1.5.19. For example, state
				// 0 with a device version that compares below 1.5.19 posts nothing.
				if ((this.syncState != 0 || DurationUtil.compareVersions(DurationUtil.normalizeVersion(this.syncDeviceId), DurationUtil.normalizeVersion("1.5.19")) >= 0)
						&& !isFinishing()) {
					runOnUiThread(new MainDialogShowRunnable(this));
				}
			}
			AppUiUtils.updateFloatPlayingView();
		}
	}
}
