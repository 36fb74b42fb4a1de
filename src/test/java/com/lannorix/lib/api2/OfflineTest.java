/*
 * Makes each request once with the content server up, stops the server, then makes it again and
 * checks what the callback receives. The terms request keeps its text at a cache path. The
 * category request, built by categoryNavigation, has the cache turned on and an asset fallback.
 */
package com.lannorix.lib.api2;

import static com.lannorix.lib.api2.ContentServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ContentServerRule.Recorder;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.parser.ResponseParser;
import com.lannorix.lib.api2.parser.TextResponseParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** With the server down, the terms text and the category navigation fall back to their last good answer. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    final Context context = RuntimeEnvironment.getApplication();

    /** As ProgramCategoryFragment builds it. */
    static Recorder categoryNavigation(Context context, String type) throws Exception {
        // Sends a GET to /category/nav with the type as a query parameter, cached, with
        // data/category_nav_fm.json as its asset fallback; it returns the recorder once onFinish
        // has run.
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        ApiConfig apiConfig = ApiProvider.getInstance();
        ApiRequest request = new ApiRequest(context, apiConfig.apiClient)
                .setUrl(apiConfig.buildUrl("/category/nav"), params).useGetMethod().useCache();
        request.assetFallback = "data/category_nav_fm.json";
        request.parser = new ResponseParser();
        Recorder recorder = new Recorder();
        request.execute(recorder);
        return await(recorder);
    }

    @Test
    public void termsTextIsKeptForLaterFailures() throws Exception {
        ApiConfig config = ApiProvider.getInstance().getApiConfig();
        ApiRequest request = new ApiRequest(context, config.client).setUrl(config.buildUrl("/chezai/protocol"), null).prepare().build();
        request.cachePath = "data/protocol.txt";
        request.parser = new TextResponseParser();
        Recorder recorder = new Recorder();
        request.execute(recorder);
        assertTrue(((String) await(recorder).response.data).contains("用户协议"));

        // Stopping the server here makes the rule's own stop throw IllegalStateException, which
        // after() ignores.
        rule.server.stop();
        request.execute(recorder = new Recorder());
        // When the server is gone, the callback gets the saved text first, then the failure, then
        // finish; the same request object is run again with a fresh recorder.
        assertEquals(Arrays.asList("cacheLoaded", "failure", "finish"), await(recorder).calls);
        assertTrue(((String) recorder.cached.data).contains("用户协议"));
    }

    @Test
    public void categoryNavigationFallsBackToLastAnswer() throws Exception {
        assertEquals("success", categoryNavigation(context, "music").calls.get(0));
        rule.server.stop();
        Recorder recorder = categoryNavigation(context, "music");
        // With the server stopped, only cached holds the groups; the first is expected to be 流行音乐,
        // as served for type music.
        List<CategoryGroup> groups = (List<CategoryGroup>) recorder.cached.data;
        assertEquals("流行音乐", groups.get(0).getCategory().getTitle());
    }
}
