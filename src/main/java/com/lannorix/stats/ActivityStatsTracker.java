/*
 * Records page visits and events as one JSON object per line, appended to a file in the app's
 * private files directory, and hands them all back through takeRecords, which then deletes the
 * file. Page timing uses a static map from page name to start time that every caller shares: a
 * start stores the time, and a matching end removes it and writes a page record. Every event entry
 * point ends in trackEvent. append and takeRecords are both static synchronized, so in this
 * process no record can be written between takeRecords reading the file and deleting it.
 */
package com.lannorix.stats;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面访问和事件统计。每条记录是一行 JSON，追加到应用私有目录下的 {@link #FILE_NAME}，
 * 由统计上传读取后清空：
 * 页面 {"type":"page","page":名称,"start":毫秒,"end":毫秒}；
 * 事件 {"type":"event","page":页面,"action":动作,"args":[...],"time":毫秒}。
 */
public class ActivityStatsTracker {

    /** 记录文件名（Context.getFilesDir() 下）。 */
    public static final String FILE_NAME = "activity_stats.log";

    /** 已开始、尚未结束的页面及其开始时间。 */
    private static final Map<String, Long> openPages = new HashMap<String, Long>();

    /**
     * The page key is the activity's fully qualified class name, so the onPause of the same class
     * ends it. Two live instances of one class share that key, and the later resume overwrites the
     * earlier start time.
     */
    public static void onResume(Activity activity) {
        onPageStart(activity, activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        onPageEnd(activity, activity.getClass().getName());
    }

    /**
     * The caller must pass the same name to onPause, or the page is never written.
     */
    public static void onResume(Activity activity, String page) {
        onPageStart(activity, page);
    }

    public static void onPause(Activity activity, String page) {
        onPageEnd(activity, page);
    }

    /**
     * A second start without an end replaces the stored time, so timing restarts. The lock guards
     * the shared HashMap, which has no locking of its own.
     */
    public static void onPageStart(Context context, String page) {
        synchronized (openPages) {
            openPages.put(page, System.currentTimeMillis());
        }
    }

    /** 结束页面，写一条页面记录；未开始的页面不记录。 */
    public static void onPageEnd(Context context, String page) {
        // Removing under the lock consumes the start exactly once, so a repeated onPageEnd for the
        // same page finds null and writes nothing.
        Long start;
        synchronized (openPages) {
            start = openPages.remove(page);
        }
        if (start == null) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("type", "page");
            record.put("page", page);
            // Example: a start at 1000 and an end at 4000 give
            // {"type":"page","page":…,"start":1000,"end":4000}. The duration is left to whoever
            // reads the record.
            record.put("start", start.longValue());
            record.put("end", System.currentTimeMillis());
            // The record is written outside the map lock; append takes its own class lock.
            append(context, record);
        } catch (JSONException e) {
            // 不会发生：键和值都是普通类型
        }
    }

    public static void onEvent(Context context, String page, String action, List<String> args) {
        trackEvent(context, page, action, args);
    }

    public static void track(Context context, String page, String action, List<String> args) {
        trackEvent(context, page, action, args);
    }

    /** 写一条事件记录，args 可为 null。 */
    public static void trackEvent(Context context, String page, String action, List<String> args) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", "event");
            record.put("page", page);
            record.put("action", action);
            JSONArray array = new JSONArray();
            // Null args gives "args":[]. String.valueOf turns a null element into the text "null".
            if (args != null) {
                for (Object arg : args) {
                    array.put(String.valueOf(arg));
                }
            }
            record.put("args", array);
            // This is the time the record is made.
            record.put("time", System.currentTimeMillis());
            append(context, record);
        } catch (JSONException e) {
            // 不会发生：键和值都是普通类型
        }
    }

    /** 读出全部记录并清空文件，供统计上传使用。 */
    public static synchronized List<JSONObject> takeRecords(Context context) {
        List<JSONObject> records = new ArrayList<JSONObject>();
        // Going through the application context gives the same file as append, whatever Context is
        // passed.
        File file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
        // No file means nothing has been recorded since the last take, so an empty list is
        // returned and nothing is deleted.
        if (!file.exists()) {
            return records;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    try {
                        // A line that does not parse, such as one cut short by a failed write, is
                        // dropped.
                        records.add(new JSONObject(line));
                    } catch (JSONException e) {
                        // 跳过写坏的一行
                    }
                }
            }
        } catch (IOException e) {
            // Lines read before the error are returned and the file is kept, so a later take
            // returns them again.
            return records;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // The file is deleted rather than emptied, so the next append creates it again.
        file.delete();
        return records;
    }

    /**
     * The file is opened in append mode, and created if missing, for every record, then closed
     * again.
     */
    private static synchronized void append(Context context, JSONObject record) {
        File file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(record.toString());
            // org.json escapes line breaks inside strings, so each record stays on the one line
            // that readLine in takeRecords splits on.
            writer.write('\n');
        } catch (IOException e) {
            // 统计失败不影响页面
        } finally {
            // close flushes the record. Write errors are swallowed so that a page's lifecycle
            // never fails because of statistics.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
