package com.lannorix.lib.api2.callback;

import java.util.List;

/**
 * 页面数据回调, 在主线程调用: onLoaded 给出缓存的数据, onRefreshed 给出网络取得的数据。
 * The List overloads are the ones called; their default passes on to the Object overloads.
 */
public abstract class DataCallback {

    public void onLoaded(List data) { onLoaded((Object) data); }
    public void onLoaded(Object data) {}

    public void onRefreshed(List data) { onRefreshed((Object) data); }
    public void onRefreshed(Object data) {}

    public void onSuccess(Object data) {}
}
