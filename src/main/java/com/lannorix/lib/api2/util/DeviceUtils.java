package com.lannorix.lib.api2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/** Identity of this phone and version of this app. */
public class DeviceUtils {

    private static final String PREFS = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    /** The ANDROID_ID that many old devices share, useless as an id. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    /**
     * The phone's id (the "mobile key" the box and the server keep for a binding): the ANDROID_ID,
     * or where there is none an id made once and kept in the preferences.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id != null) {
            return id;
        }
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0 || SHARED_ANDROID_ID.equals(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString(KEY_DEVICE_ID, id).commit();
        return id;
    }

    public static String getMobileKey(Context context) {
        return getDeviceId(context);
    }

    /** The app's version name, "" when it can't be read. */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersion(context);
    }
}
