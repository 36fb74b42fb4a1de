/*
 * Stores app settings in the private SharedPreferences file "APPCONFIG" through one lazily created
 * instance that takes its context from BaseApplication.instance. ROM version and md5 values come
 * in two kinds chosen by an int type, 0 and 1. Kind 1 keys carry a prefix derived from a device
 * key, so each device keeps its own values, while kind 0 keys are shared. Every write commits
 * synchronously.
 */
package com.lannorix.car;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.KeyUtil;
import com.lannorix.lib.util.DurationUtil;
import com.lannorix.lib.util.StoragePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configs about app
 */
public final class AppConfig {

	public static boolean globalFlag = false;

	/** General */
	public Context context;

	private static AppConfig instance;

	private AppConfig() {

	}

	/**
	 * The context is bound only when the instance is created, so the first call must come after
	 * BaseApplication.instance is assigned in onCreate.
	 */
	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
			instance.context = BaseApplication.instance;
		}
		return instance;
	}

	public static String getServerRomVersion(int type) {
		String version = "";
		// Type 1 reads the device-specific key first and falls back to the unprefixed key when
		// that is empty; any other type returns "".
		if (type == 0) {
			version = getInstance().getString2("server_rom_version_for_udisk");
		} else if (type == 1) {
			BaseApplication application = BaseApplication.instance;
			final String device = HardWareHelper.getDeviceKey();
			String keyPrefix = getKeyPrefix(device);
			version = getInstance().getString2(keyPrefix + "server_rom_version_for_dyq");
			if (TextUtils.isEmpty(version)) {
				version = getInstance().getString2("server_rom_version_for_dyq");
			}
		}
		return version;
	}

	/**
	 * Writes the keys that getServerRomVersion reads, not the "conf_downloaded_rom_version" keys
	 * of the instance overload. A later read finds a kind 1 value only if device equals
	 * HardWareHelper.getDeviceKey at that time.
	 */
	public static void setDownloadedRomVersion(int type, String version, String device) {
		String keyPrefix = getKeyPrefix(device);
		if (type == 0) {
			getInstance().putString2("server_rom_version_for_udisk", version);
		} else if (type == 1) {
			getInstance().putString2(keyPrefix + "server_rom_version_for_dyq", version);
		}
	}

	/**
	 * Missing keys read as "".
	 */
	public final String getString2(String key) {
		SharedPreferences sp = context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * commit blocks until the write reaches disk.
	 */
	public final void putString2(String key, String value) {
		context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public final void putLong2(String key, Long value) {
		context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	public final boolean getBoolean2(String key, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}

	public final void putBoolean2(String key, boolean value) {
		context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	/**
	 * One editor and one commit, so all removals land together.
	 */
	public final void removeKeys(String... keys) {
		SharedPreferences.Editor editor = context.getSharedPreferences("APPCONFIG", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keys.length; i++) {
			editor.remove(keys[i]);
		}
		editor.commit();
	}

	public static File getUdiskDir() {
		List<String> list = StoragePathUtils.getMountedPaths();
		File udiskDir = null;
		// Null is returned when no path is mounted.
		if (list.size() > 0) {
			udiskDir = new File(list.get(0));
		}
		return udiskDir;
	}

	public final boolean isAutoSynchronize() {
		boolean enabled = false;
		String temp = getString2("conf_auto_synchronize");
		// An unset value reads as "", so auto-sync stays on until a value is stored.
		if (temp == null || DurationUtil.isEmpty(temp)) {
			enabled = true;
		} else {
			enabled = DurationUtil.toBoolean(temp);
		}
		return enabled;
	}

	public final void setRomVersion(String romVersion) {
		if (!DurationUtil.isEmpty(romVersion)) {
			putString2("conf_rom_version", romVersion);
		}
	}

	/** 0 TF 1 DY */
	public final String getDownloadedRomVersion(int type) {
		// The type is prepended as a number: type 1 uses the key "1conf_downloaded_rom_version".
		return getString2(type + "conf_downloaded_rom_version");
	}

	/** 0 TF 1 DY */
	public final void setDownloadedRomVersion(int type, String romVersion) {
		putString2(type + "conf_downloaded_rom_version", romVersion);
	}

	public final boolean isConfigEnabled(String key) {
		String str = getString2(key);
		return DurationUtil.toBoolean(str);
	}

	public final List<String> getSearchHistory() {
		List<String> list = new ArrayList<String>();
		String str = getString2("conf_search_history");
		try {
			JSONArray arr = new JSONArray(str);
			int size = arr.length();
			// Reads from the end, so a stored ["a","b","c"] gives [c, b, a]. An unset or invalid
			// value throws JSONException, which is only logged and leaves an empty list.
			for (int i = size - 1; i >= 0; i--) {
				list.add(arr.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public final UserInfo getUserInfo() {
		// The value stored under "user_key" is itself the key of the stored user JSON.
		String qq = getString2(getString2("user_key"));
		JSONObject sub = null;
		UserInfo user = new UserInfo();
		try {
			sub = new JSONObject(qq);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// On a parse failure the UserInfo comes back with no setters called.
		if (sub != null) {
			user.setSex(sub.optInt("sex"));
			user.setQq(sub.optString("qq"));
			user.setMobile(sub.optString("mobile"));
		}
		return user;
	}

	public static void setServerRomMd5(int type, String md5, String device) {
		String keyPrefix = getKeyPrefix(device);
		if (type == 0) {
			getInstance().putString2("server_rom_md5_for_udisk", md5);
		} else if (type == 1) {
			getInstance().putString2(keyPrefix + "server_rom_md5_for_dyq", md5);
		}
	}

	public static String getServerRomMd5(int type) {
		String md5 = "";
		BaseApplication application = BaseApplication.instance;
		final String deviceKey = HardWareHelper.getDeviceKey();
		String keyPrefix = getKeyPrefix(deviceKey);
		// Unlike getServerRomVersion, type 1 has no fallback to the unprefixed key.
		if (type == 1) {
			md5 = getInstance().getString2(keyPrefix + "server_rom_md5_for_dyq");
		} else if (type == 0) {
			md5 = getInstance().getString2("server_rom_md5_for_udisk");
		}
		return md5;
	}

	private static String getKeyPrefix(String device) {
		String keyPrefix = "";
		// A null or empty device gives "", so callers use the bare key names.
		if (!TextUtils.isEmpty(device)) {
			keyPrefix = KeyUtil.toKey(device);
		}
		return keyPrefix;
	}

	public static void setHardwareRom(String romName) {
		getInstance().putString2("keyHardWareRom", romName);
	}
}
