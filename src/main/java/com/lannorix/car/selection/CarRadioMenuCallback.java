/*
 * Declares one callback for each item in the car radio page's bottom menu.
 */
package com.lannorix.car.selection;

/**
 * 车载电台页底部菜单的各项。
 */
public interface CarRadioMenuCallback {
    void onAlbumManageClick();

    void onRefreshClick();

    void onWifiImportClick();

    void onScanClick();
}
