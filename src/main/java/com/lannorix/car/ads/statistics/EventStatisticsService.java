package com.lannorix.car.ads.statistics;

import android.content.Context;

import com.lannorix.lib.api2.util.DeviceUtils;
import com.lannorix.stats.ActivityStatsTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 事件统计: the events that {@link ActivityStatsTracker} recorded since the last upload, as the text
 * that {@link UploadService#upload} sends.
 */
public class EventStatisticsService {

    /**
     * Records taken from the tracker (which clears its file) and not yet handed to a builder: the
     * play, start and event builders each take their own kind from here.
     */
    private static final List<JSONObject> takenRecords = new ArrayList<JSONObject>();

    /** The recorded events, or null when there are none. */
    public static String buildEventStats(Context context) {
        return buildStats(context, takeRecords(context, "event", null));
    }

    /**
     * Takes the records of the given type ("page" or "event") out of what the tracker recorded;
     * for pages, only those whose name is (playerPages true) or is not (false) in {@link #PLAYER_PAGES}.
     */
    public static synchronized List<JSONObject> takeRecords(Context context, String type, Boolean playerPages) {
        takenRecords.addAll(ActivityStatsTracker.takeRecords(context));
        List<JSONObject> records = new ArrayList<JSONObject>();
        Iterator<JSONObject> iterator = takenRecords.iterator();
        while (iterator.hasNext()) {
            JSONObject record = iterator.next();
            if (!type.equals(record.optString("type"))) {
                continue;
            }
            if (playerPages != null && playerPages.booleanValue() != isPlayerPage(record.optString("page"))) {
                continue;
            }
            records.add(record);
            iterator.remove();
        }
        return records;
    }

    /** The screens a track plays in (phone player, box player): their page records are the plays. */
    public static final String[] PLAYER_PAGES = {
            "com.lannorix.car.activity.PlayerActivity",
            "com.lannorix.car.activity.DevicePlayActivity"
    };

    static boolean isPlayerPage(String page) {
        for (String playerPage : PLAYER_PAGES) {
            if (playerPage.equals(page)) {
                return true;
            }
        }
        return false;
    }

    /**
     * {"device_id":..,"version":..,"time":..,"records":[..]}; null when there are no records.
     */
    public static String buildStats(Context context, List<JSONObject> records) {
        if (records.isEmpty()) {
            return null;
        }
        JSONObject stats = new JSONObject();
        try {
            stats.put("device_id", DeviceUtils.getDeviceId(context));
            stats.put("version", DeviceUtils.getAppVersion(context));
            stats.put("time", System.currentTimeMillis());
            stats.put("records", new JSONArray(records));
        } catch (JSONException e) {
            // 不会发生：键和值都是普通类型
        }
        return stats.toString();
    }
}
