package com.lannorix.lib.api2;

/**
 * 请求回调, 在主线程调用。
 * The subclasses override one of several names for each step; each first name falls through to
 * the others, so whichever a subclass overrides is called.
 */
public abstract class ApiCallback {

    /** A response with code 0 arrived. */
    public void onSuccess(ApiResponse response) { onResponse(response); }
    public void onResponse(ApiResponse response) { onResult(response); }
    public void onResult(ApiResponse response) {}

    /** The request failed (network, unreadable answer) or the server answered a code other than 0. */
    public void onFailure(ApiResponse response) { onError(response); }
    public void onError(ApiResponse response) {}

    /** Always last, with the response delivered (or the cached copy after a failure). */
    public void onFinish(ApiResponse response) { onFinished(response); }
    public void onFinished(ApiResponse response) { onComplete(response); }
    public void onComplete(ApiResponse response) {}

    /** The cached or shipped copy, read after the network failed (before onFailure). */
    public void onCacheLoaded(ApiResponse response) { onCached(response); }
    public void onCached(ApiResponse response) {}

    /** A fresh answer was stored in the cache (before onSuccess). */
    public void onCacheUpdated(ApiResponse response) {}
}
