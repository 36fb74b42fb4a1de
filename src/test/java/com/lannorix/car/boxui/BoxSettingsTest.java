package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.activity.AutoSyncActivity;
import com.lannorix.car.activity.CycleModeActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.SetChannelActivity;
import com.lannorix.car.activity.SetWifiActivity;
import com.lannorix.car.activity.TtsModeActivity;
import com.lannorix.fasion.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The box setting screens, opened from the settings rows of a bound phone. */
public class BoxSettingsTest extends BoxHost {

    @Test
    public void eachScreenReadsTheBoxValueAndSavesANewOne() throws Exception {
        // Settings are key/value pairs; startBound adds the phone's mobilekey so both sides count
        // as bound.
        startBound(1, "cycleMode", "2", "channel", "101.5", "ttsMode", "1");
        MainActivity main = home();
        openSettings(main);

        final CycleModeActivity cycle = open(main, R.id.cycle_mode_layout, CycleModeActivity.class);
        // With cycleMode 2 the page marks the random row; tapping the single row must give the box
        // cycleMode 1 and hide the random mark.
        until(shown(cycle, R.id.cycle_mode_random_iv));
        cycle.findViewById(R.id.cycle_mode_single_layout).performClick();
        until(boxHas("cycleMode", "1"));
        until(shown(cycle, R.id.cycle_mode_single_iv));
        assertEquals(View.GONE, cycle.findViewById(R.id.cycle_mode_random_iv).getVisibility());

        // the sixth visible row is the channel: the box's 101.5 first, then the list scrolled to 89.5
        final SetChannelActivity channel = open(main, R.id.channel_layout, SetChannelActivity.class);
        final ListView list = (ListView) channel.findViewById(R.id.channel_choose_list);
        // 1015 - 870 - 5 = 140, five rows above the row at 145 for 101.5, so the box's channel is
        // the sixth visible row.
        until(() -> list.getFirstVisiblePosition() == 1015 - 870 - 5);
        // 895 - 870 - 5 = 20 puts the row at 25, that is 89.5, in the same sixth place, which save
        // then sends.
        list.setSelection(895 - 870 - 5);
        run(200);
        channel.findViewById(R.id.activity_channel_save).performClick();
        until(boxHas("channel", "89.5"));
        until(() -> ShadowToast.showedToast(channel.getString(R.string.set_channel_save_success)));

        SetWifiActivity wifi = open(main, R.id.set_wifi, SetWifiActivity.class);
        run(200);
        ((EditText) wifi.findViewById(R.id.activity_wifi_set_wifiName)).setText("car-net");
        // A seven-character password draws the length toast; the toast is read straight after the
        // click.
        save(wifi, "1234567", "1234567");
        assertEquals(wifi.getString(R.string.set_wifi_password_length_required), ShadowToast.getTextOfLatestToast());
        save(wifi, "12345678", "12345679");
        assertEquals(wifi.getString(R.string.set_wifi_different_wifi_password), ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt reached the box, so no ssid is stored yet.
        assertNull(box.setting("ssid"));
        save(wifi, "12345678", "12345678");
        until(boxHas("password", "12345678"));
        assertEquals("car-net", box.setting("ssid"));
        until(wifi::isFinishing);

        final AutoSyncActivity autoSync = open(main, R.id.auto_sync_layout, AutoSyncActivity.class);
        // One tap turns auto sync off: the box gets syncfile 0 and the local preference turns
        // false.
        autoSync.findViewById(R.id.auto_sync_switch_button).performClick();
        until(boxHas("syncfile", "0"));
        until(() -> ShadowToast.showedToast(autoSync.getString(R.string.auto_sync_set_success)));
        assertTrue(!AppConfig.getInstance().isAutoSynchronize());

        final TtsModeActivity tts = open(main, R.id.tts_mode_layout, TtsModeActivity.class);
        until(shown(tts, R.id.tts_mode_always_iv));
        tts.findViewById(R.id.tts_mode_never_layout).performClick();
        until(boxHas("ttsMode", "2"));
        until(shown(tts, R.id.tts_mode_never_iv));
    }

    /**
     * Does not run the looper; callers read the toast or wait on the box afterwards.
     */
    private static void save(SetWifiActivity wifi, String password, String confirm) {
        ((EditText) wifi.findViewById(R.id.activity_wifi_set_password)).setText(password);
        ((EditText) wifi.findViewById(R.id.activity_wifi_set_confirmPassword)).setText(confirm);
        wifi.findViewById(R.id.activity_wifi_set_save).performClick();
    }
}
