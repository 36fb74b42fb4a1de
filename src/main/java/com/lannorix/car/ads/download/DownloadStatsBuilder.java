package com.lannorix.car.ads.download;

import android.content.Context;

import com.lannorix.car.ads.statistics.EventStatisticsService;

/**
 * 播放和页面统计, as the text that {@link com.lannorix.car.ads.statistics.UploadService#upload} sends.
 */
public class DownloadStatsBuilder {

    /**
     * The plays since the last upload: the page records (start, end) of the player screens, or
     * null when there are none.
     */
    public static String buildPlayStats(Context context) {
        return EventStatisticsService.buildStats(context,
                EventStatisticsService.takeRecords(context, "page", Boolean.TRUE));
    }

    /**
     * The page views since the last upload (the other screens' page records: start, end), or null
     * when there are none.
     */
    public static String buildStartStats(Context context) {
        return EventStatisticsService.buildStats(context,
                EventStatisticsService.takeRecords(context, "page", Boolean.FALSE));
    }
}
