/*
 * Static helpers for the car hardware link: they work out and persist binding state, decide
 * whether a ROM upgrade file should be offered, show the bind, mismatch, result and upgrade
 * dialogs, and send named WifiMessage commands through a HardWareBinder. Binding data, device type
 * and player settings live as strings in AppConfig under fixed keys, so saveHardWareInfo must run
 * before getDeviceType, isDeviceTypeOne, getDeviceKey or isBound can report a stored value. Every
 * request method sends only when the binder is non-null and its service reports connected;
 * otherwise the ResultCallback is never called. The dialogs wire this package's listener classes
 * to their buttons.
 */
package com.lannorix.car;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.car.hardware.WifiMessage;
import com.lannorix.car.service.HardWareBinder;
import com.lannorix.car.service.HardWareService;
import com.lannorix.car.service.ResultCallback;
import com.lannorix.car.util.DebugLog;
import com.lannorix.car.util.FileUtils;
import com.lannorix.car.widget.CarDialog;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.DeviceUtils;
import com.lannorix.lib.api2.util.Md5Utils;
import com.lannorix.lib.util.DurationUtil;

import java.io.File;

public final class HardWareHelper {
	private static String TAG = HardWareHelper.class.getSimpleName();

	// 绑定状态
	public static int STATUS_MISMATCH = 1;// 绑定不一致
	/**
	 * Returned by getBindStatus alongside STATUS_MISMATCH (1) and STATUS_NOT_BOUND (3).
	 */
	public static int STATUS_BOUND = 2; // 已绑定
	public static int STATUS_NOT_BOUND = 3; // 未绑定
	
	/**
	 * Last dialog created by showUpgradeDialog, kept so a second call while it is still showing
	 * does not stack another one.
	 */
	public static CarDialog currentDialog;


	/**
	 * Pure pass-through to getBindStatus with the same arguments.
	 */
	public static int queryBindStatus(Context context, String hardwareDeviceKey, String mobileKey) {
		return getBindStatus(context, hardwareDeviceKey, mobileKey);
	}

	/**
	 * 根据两个绑定条件字符串得到绑定状态
	 * 
	 * @param serverHwDeviceKey
	 *            服务器返回的hwDeviceKey字符串
	 * @param serverHwMobileKey
	 *            服务器返回的hwMobileKey字符串
	 * @return 绑定状态
	 */
	public static int getBindStatus(Context context, String serverHwDeviceKey, String serverHwMobileKey) {
		// The local side is this phone's id from DeviceUtils plus the hardware key saved by
		// saveHardWareInfo; each is compared with the matching key from the server.
		String deviceId = DeviceUtils.getDeviceId(context);
		String localHwDeviceKey = getDeviceKey();
		DebugLog.logDebug(TAG);
		DebugLog.logDebug(TAG);
		DebugLog.logDebug(TAG);
		DebugLog.logDebug(TAG);
		DebugLog.logMulti("getBindStatus", deviceId, serverHwMobileKey, localHwDeviceKey, serverHwDeviceKey);

		// 如果服务器返回的手机Key和本地硬件设备Key都为空
		if (TextUtils.isEmpty(serverHwMobileKey) && TextUtils.isEmpty(localHwDeviceKey)) {
			// Not bound needs both the server's mobile key and the local device key empty (null or
			// ""); the server device key is not consulted in this check.
			return STATUS_NOT_BOUND;
		} else if (TextUtils.equals(deviceId, serverHwMobileKey)
				&& TextUtils.equals(localHwDeviceKey, serverHwDeviceKey)) {
			// Both pairs must match exactly, and TextUtils.equals also counts two nulls as equal.
			// E.g. phone id A, server mobile key A, local and server device key K gives
			// STATUS_BOUND.
			return STATUS_BOUND;
		}
		// Any other combination is a mismatch, e.g. phone id A and server mobile key A but local
		// device key K against server key J.
		return STATUS_MISMATCH;
	}

	/**
	 * 保存绑定信息
	 */
	public static void saveHardWareInfo(int type, String hardWareDeviceKey, String hardWareMobileKey) {

		// The type is stored as its decimal string; getDeviceType parses it back and
		// isDeviceTypeOne compares it with "1".
		AppConfig.getInstance().putString2("hardWareDeviceType", String.valueOf(type));
		AppConfig.getInstance().putString2("hardWareDeviceKey", hardWareDeviceKey);
		AppConfig.getInstance().putString2("hardWareMobileKey", hardWareMobileKey);
	}

	/**
	 * Returns 1 only when the stored type string is exactly "1"; an unset type or any other value
	 * such as "0" or "2" yields 0.
	 */
	public static int isDeviceTypeOne() {
		boolean result = false;
		String deviceTypeString = AppConfig.getInstance().getString2("hardWareDeviceType");
		if (!TextUtils.isEmpty(deviceTypeString)) {
			result = deviceTypeString.equals("1");
		}
		return result ? 1 : 0;
	}
	
	/**
	 * Returns the stored type as an int, or -1 when it is unset or does not parse as an integer,
	 * since the parse exception is swallowed.
	 */
	public static int getDeviceType() {
		int type = -1;
		String deviceTypeString = AppConfig.getInstance().getString2("hardWareDeviceType");
		if (!TextUtils.isEmpty(deviceTypeString)) {
			try {
				type = Integer.parseInt(deviceTypeString);
			} catch (Exception e) {
			}
		} 
		return type;
	}

	public static String getDeviceKey() {
		return AppConfig.getInstance().getString2("hardWareDeviceKey");
	}

	/**
	 * 已保存硬件设备Key即视为已绑定
	 */
	public static boolean isBound() {
		// Only the saved device key counts; the mobile key and device type are not looked at.
		return !TextUtils.isEmpty(getDeviceKey());
	}

	/**
	 * Cycle mode, TTS mode, auto-play status and channel are cached strings under their own
	 * AppConfig keys; the request methods in this class query or change them on the hardware but
	 * never call these setters.
	 */
	public static String getCycleMode() {
		return AppConfig.getInstance().getString2("hardWareCycleMode");
	}

	public static void setCycleMode(String mode) {
		AppConfig.getInstance().putString2("hardWareCycleMode", mode);
	}

	public static String getTtsMode() {
		return AppConfig.getInstance().getString2("hardWareTtsMode");
	}

	public static void setTtsMode(String mode) {
		AppConfig.getInstance().putString2("hardWareTtsMode", mode);
	}

	public static String getAutoPlayStatus() {
		return AppConfig.getInstance().getString2("autoPlayStatus");
	}

	public static void setAutoPlayStatus(String status) {
		AppConfig.getInstance().putString2("autoPlayStatus", status);
	}

	public static String getChannel() {
		return AppConfig.getInstance().getString2("channel");
	}

	public static void setChannel(String channel) {
		AppConfig.getInstance().putString2("channel", channel);
	}

	/**
	 * Reads the udisk ROM version key unless the stored type is "1"; because isDeviceTypeOne
	 * returns only 0 or 1, an unset or unknown type also reads the udisk version.
	 */
	public static String getRomVersion() {
		String romVersion = "";
		int deviceType = isDeviceTypeOne();
		if (deviceType == 0) {
			romVersion = AppConfig.getInstance().getString2("conf_rom_version_for_udisk");
		} else if (deviceType == 1) {
			romVersion = AppConfig.getInstance().getString2("conf_rom_version_for_dyq");
		}
		return romVersion;
	}

	public static boolean needsRomUpgrade(int deviceType, String cRomVersion) {
		// Never offers an upgrade while BaseApplication.isBoundBoxConnected() is false.
		if (!BaseApplication.isBoundBoxConnected()) return false;
		// Only type 0 with a current version that compares at or above 2.0.0 goes on; type 1, or a
		// version such as 1.9.0, returns false without checking the file or the server version.
		if (deviceType == 0 && HardWareHelper.isVersionTwoOrLater(cRomVersion)) {
			String sRomVersion = AppConfig.getServerRomVersion(deviceType);
			boolean fileExists = HardWareHelper.isRomFileExists(deviceType);

			// An upgrade is offered when the update file is present and the current version
			// compares below the server's, e.g. current 2.1.0 against server 2.2.0 with the file
			// in place gives true.
			return fileExists && DurationUtil.compareVersions(DurationUtil.parseVersion(cRomVersion), DurationUtil.parseVersion(sRomVersion)) < 0
					&& (deviceType != 0 || isVersionTwoOrLater(cRomVersion));
		}
		return false;
	}

	public static boolean isRomFileExists(int deviceType) {
		String roadPath = "";
		// Type 0 uses the udisk update path and type 1 the dyq path; any other type leaves the
		// path empty, so the result is false.
		if (deviceType == 0) {
			roadPath = BaseApplication.getUdiskUpdatePath();
		} else if (deviceType == 1) {
			roadPath = BaseApplication.getDyqUpdatePath();
		}
		boolean isExists = false;
		// External storage must be mounted before the file is even looked up; otherwise the result
		// is false.
		if (FileUtils.isExternalStorageMounted()) {
			if (!roadPath.equals("")) {
				File romFile = new File(roadPath);
				if (romFile != null && romFile.exists()) {
					isExists = true;
				}
			}
		}
		DebugLog.logMulti("checkFileExists" + roadPath + isExists);
		return isExists;
	}

	/**
	 * Logs the inputs and returns isLegacyRomVersion's answer unchanged.
	 */
	public static boolean checkRomVersion(int type, String versionName) {
		DebugLog.logMulti(String.valueOf(type), versionName);
		if (isLegacyRomVersion(type, versionName)) {
			return true;
		} else {
			return false;
		}
	}

	public static void showUpgradeDialog(Activity activity) {
		// Skipped for a null or finishing activity and while the previous upgrade dialog is still
		// showing, so this method puts at most one on screen.
		if (activity != null && !activity.isFinishing()) {
			if (currentDialog == null || (currentDialog != null && !currentDialog.isShowing())) {
				CarDialogBuilder builder = new CarDialogBuilder(activity);
				builder.message = activity.getResources().getString(R.string.force_upgrade_rom_notice_use_asset);
				builder.setPositiveButton(R.string.rom_upgrade_bt_upgrade, new RomUpgradeListener(activity));
				currentDialog = builder.create();
				// setCancelable(false) blocks dismissal by cancel, leaving the upgrade button with
				// its RomUpgradeListener as the way out.
				currentDialog.setCancelable(false);
				currentDialog.show();
			}
		}
	}

	/**
	 * The change button forwards to callback.onConfirm when a callback was given; the cancel
	 * button runs no code.
	 */
	public static void showBindChangeDialog(Context ctx, ActionCallback callback) {
		CarDialogBuilder builder = new CarDialogBuilder(ctx);
		builder.setMessage(R.string.bind_change_message)
				.setPositiveButton(R.string.bind_action_change, new BindChangeListener(callback))
				.setNegativeButton(R.string.bind_action_cancel, new BindChangeCancelListener(callback));
		CarDialog createDialog = builder.create();
		createDialog.show();
	}

	/**
	 * Same wiring as showBindChangeDialog with the bind message: confirm calls callback.onConfirm
	 * if it is non-null, cancel takes no action.
	 */
	public static void showBindDialog(Context ctx, ActionCallback callback) {
		CarDialogBuilder builder = new CarDialogBuilder(ctx);
		builder.setMessage(R.string.bind_message)
				.setPositiveButton(R.string.bind_action_bind, new BindConfirmListener(callback))
				.setNegativeButton(R.string.bind_action_cancel, new BindCancelListener(callback));
		CarDialog createDialog = builder.create();
		createDialog.show();
	}

	/**
	 * isSuccess is unboxed here and in BindResultListener, so it must not be null; on success the
	 * context must be a MainActivity, because OK calls MainActivity.syncDevice through a cast.
	 */
	public static void showBindResultDialog(Context context, Boolean isSuccess) {
		CarDialogBuilder builder = new CarDialogBuilder(context);
		if (isSuccess) {
			builder.setMessage(R.string.binding_dialog_success);
		} else {
			builder.setMessage(R.string.binding_dialog_failed);
		}
		builder.setPositiveButton(R.string.binding_dialog_ok, new BindResultListener(isSuccess, context));

		CarDialog createDialog = builder.create();
		createDialog.show();

	}

	/**
	 * Rebind passes the dialog to DialogUtils.dismissInterface and opens BindingActivity, which
	 * needs context to be an Activity; cancel only passes the dialog to dismissInterface.
	 */
	public static void showBindMismatchDialog(Context context) {
		CarDialogBuilder builder = new CarDialogBuilder(context);
		builder.setMessage(R.string.binding_dialog_not_match_to_bind);
		builder.setPositiveButton(R.string.binding_dialog_not_match_to_bind_change, new RebindListener(context))
				.setNegativeButton(R.string.binding_dialog_not_match_to_bind_cancel, new NotMatchCancelListener());
		builder.create().show();
	}

	/**
	 * Every request method below shares this guard: without a binder or a connected service the
	 * message is dropped and the callback never fires. Getters send their command name with an
	 * empty payload; setters pass data as given.
	 */
	public static void requestCycleMode(HardWareBinder binder, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("getCycleMode", ""), callback);
		}
	}

	public static void requestTtsPlayMode(HardWareBinder binder, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("getTTSPlayMode", ""), callback);
		}
	}

	public static void requestAutoPlayStatus(HardWareBinder binder, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("getAutoPlayStatus", ""), callback);
		}
	}

	public static void requestChannel(HardWareBinder binder, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("getChannel", ""), callback);
		}
	}

	public static void requestSetAutoPlay(HardWareBinder binder, String data, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("setAutoPlay", data), callback);
		}
	}

	public static void requestSetCycleMode(HardWareBinder binder, String data, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("setCycleMode", data), callback);
		}
	}

	public static void requestSetChannel(HardWareBinder binder, String data, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("setChannel", data), callback);
		}
	}

	public static void requestSetTtsPlayMode(HardWareBinder binder, String data, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("setTTSPlayMode", data), callback);
		}
	}

	/**
	 * deviceType must be 0 or 1, because getRomPath returns null otherwise and new File(null)
	 * throws NullPointerException; the file is checked against the server-supplied MD5 for that
	 * type.
	 */
	public static boolean verifyRomMd5(int deviceType) {
		File file = new File(getRomPath(deviceType));
		AppConfig appConfig = AppConfig.getInstance();
		String md5 = AppConfig.getServerRomMd5(deviceType);

		return Md5Utils.checkMd5(file,md5);
	}

	public static void requestPlayerStatus(HardWareBinder binder, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("getPlayerStatus", ""), callback);
		}
	}

	/**
	 * Sends a play-track message built by WifiMessage.createPlayTrack from the program and mobile
	 * keys, under the same connection guard.
	 */
	public static void sendRequest(HardWareBinder binder, String programKey, String mobileKey, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(WifiMessage.createPlayTrack(programKey, mobileKey), callback);
		}
	}

	/**
	 * Forwards str as the payload of a "button" command.
	 */
	public static void sendButton(HardWareBinder binder, String str, ResultCallback callback) {
		if (binder != null && HardWareService.isConnected(binder.service)) {
			binder.sendMessage(new WifiMessage("button",str), callback);
		}
	}

	/**
	 * True only for type 0 with hardware enabled and a version below both 2.0.0 and 1.5.20, e.g.
	 * 1.4.0; a version such as 1.6.0, or any type-1 device, gives false.
	 */
	public static boolean isLegacyRomVersion(int deviceType, String version) {
		if (deviceType == 0 && BaseApplication.isHardwareEnabled() && !isVersionTwoOrLater(version)
				&& DurationUtil.compareVersions(DurationUtil.parseVersion(version), DurationUtil.parseVersion("1.5.20")) < 0) {
			return true;
		}
		return false;
	}

	/**
	 * Shared 2.0.0 threshold used by needsRomUpgrade and isLegacyRomVersion.
	 */
	public static boolean isVersionTwoOrLater(String version) {
		return DurationUtil.compareVersions(DurationUtil.parseVersion(version), DurationUtil.parseVersion("2.0.0")) >= 0;
	}

	/**
	 * Returns null for types other than 0 and 1, so callers building a File from it must pass one
	 * of those two.
	 */
	public static String getRomPath(int deviceType) {
		if (deviceType == 0)
			return BaseApplication.getUdiskUpdatePath();
		else if (deviceType == 1)
			return BaseApplication.getDyqUpdatePath();
		else
			return null;
	}



	/**
	 * 未关联设备时提示先连接
	 * 
	 * @return true 如果已经关联了设备
	 */
	public static boolean ensureConnected(Context context) {
		// Only BaseApplication.isHardwareEnabled is checked, not whether a binder's service is
		// currently connected.
		if (!BaseApplication.isHardwareEnabled()) {
			Toast.makeText(context, R.string.common_connect_to_vcar_first, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public static void showBindFirstDialog(Activity context) {
		// Does nothing for a null or finishing activity; the confirm button's
		// BindFirstDismissListener passes the dialog to DialogUtils.dismissInterface.
		if (context != null && !context.isFinishing()) {
			CarDialogBuilder builder = new CarDialogBuilder(context);
			builder.setMessage(R.string.common_binding_first);
			builder.setPositiveButton(R.string.common_confirm, new BindFirstDismissListener());
			builder.create().show();
		}
	}

	public static void showConnectFirstDialog(Activity context, DialogInterface.OnClickListener listener) {
		// Same guard as showBindFirstDialog, but the caller supplies the confirm button's
		// listener.
		if (context != null && !context.isFinishing()) {
			CarDialogBuilder builder = new CarDialogBuilder(context);
			builder.setMessage(R.string.common_connect_to_vcar_first);
			builder.setPositiveButton(R.string.common_confirm, listener);
			builder.create().show();
		}
	}


	public static boolean deleteInvalidRom(int deviceType) {
		// A ROM failing verifyRomMd5 is deleted and false is returned; a file that passes is left
		// in place and true is returned.
		if (!verifyRomMd5(deviceType)) {
			new File(getRomPath(deviceType)).delete();
			DebugLog.writeDebugLog("HardWare","MD5值校验出错，删除文件");
			return false;
		}
		return true;
	}




}
