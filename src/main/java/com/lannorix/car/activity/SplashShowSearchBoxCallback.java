/*
 * Data callback that copies the fetched setting's show-search-box flag into the activity settings
 * under keyShowSearchBox; a null result leaves the stored value unchanged.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.model2.SettingKeyValue;

final class SplashShowSearchBoxCallback extends com.lannorix.lib.api2.callback.DataCallback {
    final SplashActivity activity;

    SplashShowSearchBoxCallback(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        SettingKeyValue keyValue = (SettingKeyValue) object;
        if (null != keyValue) {
            activity.settings.putBoolean2("keyShowSearchBox", keyValue.isShowSearchBox());
        }
    }
}
