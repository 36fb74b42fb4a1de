/*
 * Maps the login answer's data object onto a UserInfo, one key per field.
 */
package com.lannorix.lib.api2.parser;

import com.lannorix.lib.api2.model.UserInfo;

import org.json.JSONObject;

/**
 * /login: the user.
 */
public class UserInfoParser extends ResponseParser {

    @Override
    protected Object parseData(Object data) {
        // Only opt getters are used, so absent keys give "" for the strings and 0 for sex instead
        // of throwing.
        JSONObject json = (JSONObject) data;
        UserInfo user = new UserInfo();
        user.setUser_key(json.optString("user_key"));
        user.setReal_name(json.optString("real_name"));
        user.setImage_url(json.optString("image_url"));
        user.setSex(json.optInt("sex"));
        user.setQq(json.optString("qq"));
        user.setMobile(json.optString("mobile"));
        return user;
    }
}
