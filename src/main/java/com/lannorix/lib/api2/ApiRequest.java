/*
 * Runs one API call and turns it into an ordered series of callbacks. Callers set the URL and
 * parameters with prepare or one of its aliases, pick GET and caching, then call execute. execute
 * hands run to the app's thread pool, and run posts each outcome to the main looper through post.
 * The cache file comes from cachePath or the useCache flag. It is written after a good answer and
 * read back by readCache when the network or parsing fails.
 */
package com.lannorix.lib.api2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannorix.car.BaseApplication;
import com.lannorix.lib.api2.parser.ResponseParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口请求: prepare(url, params) 设置地址和参数, execute 在后台(应用的线程池)发送, 回调在主线程。
 * POST unless useGetMethod(). With useCache() or a cachePath, a good answer is kept in the app's
 * cache directory; when the network fails the kept copy, or else the asset assetFallback, is
 * parsed and handed to onCacheLoaded before onFailure.
 */
public class ApiRequest {

    final Context context;
    final ApiClient client;
    String url;
    Map<String, String> params;
    boolean get;
    boolean cache;

    /**
     * Defaults to the plain ResponseParser. The same parser reads the network body, the cache file
     * and the asset, so all three must share one format.
     */
    public ResponseParser parser = new ResponseParser();
    /** File in the cache directory that keeps the last good answer. */
    public String cachePath;
    /** Asset served when the network fails and nothing is cached. */
    public String assetFallback;

    public ApiRequest(Context context, ApiClient client) {
        // Only the application context is kept, and it outlives any one screen while the request
        // runs on the pool.
        this.context = context.getApplicationContext();
        this.client = client;
    }

    public ApiRequest prepare(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        return this;
    }

    public ApiRequest setRequest(String url, Map<String, String> params) {
        return prepare(url, params);
    }

    public ApiRequest setUrl(String url, Map<String, String> params) {
        return prepare(url, params);
    }

    /**
     * Does nothing and returns this, so call chains can end here or in build.
     */
    public ApiRequest prepare() {
        return this;
    }

    public ApiRequest build() {
        return this;
    }

    public ApiRequest useGetMethod() {
        get = true;
        return this;
    }

    public ApiRequest useCache() {
        cache = true;
        return this;
    }

    public void execute(final ApiCallback callback) {
        BaseApplication.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ApiRequest.this.run(callback);
            }
        });
    }

    /**
     * Runs on the calling thread, yet every callback still reaches the main thread through post.
     */
    void run(ApiCallback callback) {
        File cacheFile = cacheFile();
        ApiResponse response;
        try {
            String body = client.request(url, params, get);
            response = parser.parse(body);
            // Only code 0 is kept, so a server error never overwrites a good cached copy.
            if (response.code == 0 && cacheFile != null) {
                cacheFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(cacheFile);
                out.write(body.getBytes("UTF-8"));
                out.close();
                // Queued before the onSuccess posted below. Handler posts run in order, so
                // onCacheUpdated comes first.
                post(callback, 3, response);
            }
        } catch (Exception e) {
            response = new ApiResponse();
            response.code = -1;
            // String.valueOf turns a null exception message into the text "null", never a null
            // field.
            response.message = String.valueOf(e.getMessage());
            ApiResponse cached = readCache(cacheFile);
            if (cached != null) {
                // With a copy, the order is onCacheLoaded(copy), onFailure(code -1), then
                // onFinish(copy), and the return skips the generic posts below.
                post(callback, 2, cached);
                post(callback, 1, response);
                post(callback, 4, cached);
                return;
            }
        }
        // A non-zero server code goes to onFailure unchanged. onFinish then always gets the same
        // response object.
        post(callback, response.code == 0 ? 0 : 1, response);
        post(callback, 4, response);
    }

    File cacheFile() {
        // An explicit cachePath wins over useCache.
        if (cachePath != null) {
            return new File(context.getCacheDir(), cachePath);
        }
        if (cache) {
            // keyed by path and parameters, so a copy kept from one server serves for another
            String key = url.replaceFirst("^\\w+://[^/]*", "") + new TreeMap<String, String>(params == null ? new TreeMap<String, String>() : params);
            return new File(context.getCacheDir(), "api/" + Integer.toHexString(key.hashCode()));
        }
        return null;
    }

    ApiResponse readCache(File cacheFile) {
        try {
            if (cacheFile != null && cacheFile.exists()) {
                return parser.parse(ApiClient.readText(new FileInputStream(cacheFile)));
            }
            // The asset is read only when there is no cache file, or it does not exist.
            if (assetFallback != null) {
                return parser.parse(ApiClient.readText(context.getAssets().open(assetFallback)));
            }
        } catch (Exception e) {
            // an unreadable copy counts as none
        }
        return null;
    }

    static void post(final ApiCallback callback, final int what, final ApiResponse response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 0 success, 1 failure, 2 cache loaded, 3 cache updated; any other value means
                // finish.
                switch (what) {
                    case 0: callback.onSuccess(response); break;
                    case 1: callback.onFailure(response); break;
                    case 2: callback.onCacheLoaded(response); break;
                    case 3: callback.onCacheUpdated(response); break;
                    default: callback.onFinish(response); break;
                }
            }
        });
    }
}
