package com.lannorix.lib.api2.parser;

import com.lannorix.car.AppConfig;
import com.lannorix.car.HardWareHelper;
import com.lannorix.lib.api2.model.HardwareRom;

import org.json.JSONObject;

/**
 * /hardwareVersion: the box firmware on the server (HardwareRom). Its version and md5 are also
 * kept as the server ROM of the device type (10, the udisk query, is kept as type 0).
 */
public class ApiTypeParam extends ResponseParser {

    final int deviceType;

    public ApiTypeParam(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    protected Object parseData(Object data) {
        JSONObject json = (JSONObject) data;
        HardwareRom rom = new HardwareRom();
        rom.setVersion(json.optString("version"));
        rom.setInfo(json.optString("info"));
        rom.setUrl(json.optString("url"));
        rom.setMd5(json.optString("md5"));
        int type = deviceType == 10 ? 0 : deviceType;
        AppConfig.setDownloadedRomVersion(type, rom.getVersion(), HardWareHelper.getDeviceKey());
        AppConfig.setServerRomMd5(type, rom.getMd5(), HardWareHelper.getDeviceKey());
        return rom;
    }
}
