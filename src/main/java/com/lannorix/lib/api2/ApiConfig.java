package com.lannorix.lib.api2;

import android.content.Context;

import com.lannorix.lib.api2.parser.ApiResponseParser;
import com.lannorix.lib.api2.parser.ResponseParser;
import com.lannorix.lib.util.DurationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口配置: the client under the names the screens use, and the requests shared by them.
 */
public class ApiConfig extends ApiClient {

    public final ApiClient client = this, apiClient = this, host = this;

    public String getUrl(String path) {
        return buildUrl(path);
    }

    /** Firmware of the udisk box (type 0) is offered from box version 1.5.20 on. */
    public static boolean isUdiskVersionSupported(String deviceVersion) {
        return DurationUtil.compareVersions(DurationUtil.parseVersion(deviceVersion), DurationUtil.parseVersion("1.5.20")) >= 0;
    }

    /**
     * A page (20) of the albums of a category, of one sub-category unless subCategoryId is -1;
     * order 0 hottest first, 1 newest first, otherwise the catalogue's order.
     */
    public void requestProgramList(Context context, int categoryId, int subCategoryId, int page, int order, ApiCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("category_id", String.valueOf(categoryId));
        params.put("sub_category_id", String.valueOf(subCategoryId));
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        params.put("order", String.valueOf(order));
        request(context, "/category/albums", params, new ApiResponseParser(), callback);
    }

    protected ApiRequest request(Context context, String path, Map<String, String> params, ResponseParser parser, ApiCallback callback) {
        ApiRequest request = new ApiRequest(context, this).prepare(buildUrl(path), params);
        request.parser = parser;
        request.execute(callback);
        return request;
    }
}
