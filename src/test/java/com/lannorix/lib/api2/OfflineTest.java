package com.lannorix.lib.api2;

import static com.lannorix.lib.api2.ContentServerRule.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ContentServerRule.Recorder;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.parser.ResponseParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** With the server down, requests fail; the category navigation falls back to its kept or shipped copy. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    final Context context = RuntimeEnvironment.getApplication();

    /** As ProgramCategoryFragment builds it. */
    static Recorder categoryNavigation(Context context, String type) throws Exception {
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
    public void failedRequestReachesFailureCallback() throws Exception {
        rule.server.stop();
        Recorder recorder = new Recorder();
        ApiProvider.getInstance().getTrackDetail(context, 100101, recorder);
        assertEquals(Arrays.asList("failure", "finish"), await(recorder).calls);
        assertEquals(-1, recorder.response.code);
    }

    @Test
    public void categoryNavigationFallsBackToShippedCopy() throws Exception {
        rule.server.stop();
        Recorder recorder = categoryNavigation(context, "music");
        assertEquals(Arrays.asList("cacheLoaded", "failure", "finish"), recorder.calls);
        List<CategoryGroup> groups = (List<CategoryGroup>) recorder.cached.data;
        assertEquals("相声小品", groups.get(0).getCategory().getTitle());
    }

    @Test
    public void categoryNavigationFallsBackToLastAnswer() throws Exception {
        assertEquals("success", categoryNavigation(context, "music").calls.get(0));
        rule.server.stop();
        Recorder recorder = categoryNavigation(context, "music");
        List<CategoryGroup> groups = (List<CategoryGroup>) recorder.cached.data;
        assertEquals("流行音乐", groups.get(0).getCategory().getTitle());
    }
}
