package com.lannorix.lib.api2;

import static com.lannorix.lib.api2.ContentServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ContentServerRule.Recorder;
import com.lannorix.lib.api2.model.HardwareRom;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.model.Update;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.parser.ApiTypeParam;
import com.lannorix.lib.api2.parser.LatestUpdatedContentsParser;
import com.lannorix.lib.api2.parser.TextResponseParser;
import com.lannorix.lib.api2.parser.UpdateParser;
import com.lannorix.lib.api2.parser.UserInfoParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Terms text, version check, login and latest contents, built as their screens build them. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndInfoTest {

    @Rule
    public ContentServerRule rule = new ContentServerRule();

    final Context context = RuntimeEnvironment.getApplication();
    final ApiConfig api = ApiProvider.getInstance();

    Recorder send(String path, Map<String, String> params, com.lannorix.lib.api2.parser.ResponseParser parser) throws Exception {
        ApiRequest request = new ApiRequest(context, api.client).prepare(api.buildUrl(path), params);
        request.parser = parser;
        Recorder recorder = new Recorder();
        request.execute(recorder);
        return await(recorder);
    }

    static Map<String, String> params(String... pairs) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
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

        rule.server.stop();
        request.execute(recorder = new Recorder());
        assertEquals(Arrays.asList("cacheLoaded", "failure", "finish"), await(recorder).calls);
        assertTrue(((String) recorder.cached.data).contains("用户协议"));
    }

    @Test
    public void versionCheckGivesUpdate() throws Exception {
        ApiConfig config = ApiProvider.getApiConfig();
        ApiRequest request = new ApiRequest(context, config.host).prepare(config.getUrl("/version"), params("from_channel", "store"));
        request.parser = new UpdateParser();
        Recorder recorder = new Recorder();
        request.execute(recorder);
        Update update = (Update) await(recorder).response.data;
        assertEquals("2.1.0", update.versionName);
        assertEquals(Update.NoticeType.ShowDialog, update.noticeType);
        assertTrue(update.downloadUrl.startsWith("http://127.0.0.1:"));

        Update forced = (Update) send("/version", params("from_channel", "beta"), new UpdateParser()).response.data;
        assertEquals(Update.NoticeType.ForceUpdate, forced.noticeType);
    }

    @Test
    @Config(application = BaseApplication.class)
    public void firmwareInfoNamesADownloadableFileAndItsMd5() throws Exception {
        Recorder recorder = send("/hardwareVersion", params("type", "1"), new ApiTypeParam(1));
        HardwareRom rom = (HardwareRom) recorder.response.data;
        assertEquals("2.0.3", rom.getVersion());
        InputStream in = new URL(rom.getUrl()).openStream();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            md5.update(buffer, 0, n);
        }
        in.close();
        assertEquals(rom.getMd5(), String.format("%032x", new BigInteger(1, md5.digest())));
        assertEquals("2.0.3", AppConfig.getServerRomVersion(1));
    }

    @Test
    public void loginSucceedsOrReportsTheServersCode() throws Exception {
        Recorder ok = send("/login", params("mobile", "13800000001", "password", "secret1"), new UserInfoParser());
        assertEquals("success", ok.calls.get(0));
        assertEquals("uk-13800000001", ((UserInfo) ok.response.data).getUser_key());

        Recorder wrong = send("/login", params("mobile", "13800000001", "password", "nope"), new UserInfoParser());
        assertEquals("failure", wrong.calls.get(0));
        assertEquals(30005, wrong.response.code);

        assertEquals(30004, send("/login", params("mobile", "13900000000", "password", "x"), new UserInfoParser()).response.code);
    }

    @Test
    public void latestContentsAreTheTracksAfterTheMarkedOne() throws Exception {
        Recorder recorder = send("/album/LatestUpdatedContents",
                params("content_id", "100102", "album_id", "1001", "last_date", "1"), new LatestUpdatedContentsParser());
        ArrayList<Track> tracks = (ArrayList<Track>) recorder.response.data;
        assertEquals(1, tracks.size());
        assertEquals(100103, tracks.get(0).getId());
    }
}
