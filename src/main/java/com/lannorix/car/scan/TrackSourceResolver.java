/*
 * Classifies a folder by whether its absolute path lies inside the wifiTrans directory under the
 * app's car radio directory.
 */
package com.lannorix.car.scan;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.constant.Constants.TrackSource;

import java.io.File;

/**
 * 文件夹来源: WiFi传输导入的文件夹(wifiTrans 下)为 LOCAL_WIFI_IMPORT, 其余为 LOCAL
 */
final class TrackSourceResolver {

    static TrackSource resolveSource(ResultFolder folder) {
        // The trailing separator means only folders inside wifiTrans match, not wifiTrans itself
        // or a sibling such as wifiTransOld.
        String wifiTransDir = BaseApplication.carRadioDir + File.separator + "wifiTrans" + File.separator;
        if (folder.getFile().getAbsolutePath().startsWith(wifiTransDir)) {
            return TrackSource.LOCAL_WIFI_IMPORT;
        }
        return TrackSource.LOCAL;
    }
}
