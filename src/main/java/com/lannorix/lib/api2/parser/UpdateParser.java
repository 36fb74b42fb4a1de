/*
 * Reads the version check answer into an Update, matching the notice_type text against the
 * NoticeType names.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.model.Update;

import org.json.JSONObject;

/**
 * /version: the newest app (Update); an unknown notice type counts as None.
 */
public class UpdateParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) {
        JSONObject json = (JSONObject) data;
        Update update = new Update();
        update.versionName = json.optString("version_name");
        update.downloadUrl = json.optString("download_url");
        update.content = json.optString("content");
        // The match is exact and case sensitive: "ShowDialog" becomes ShowDialog, but "showdialog"
        // or an absent key matches nothing and leaves the default None.
        for (Update.NoticeType type : Update.NoticeType.values()) {
            if (type.name().equals(json.optString("notice_type"))) {
                update.noticeType = type;
            }
        }
        return update;
    }
}
