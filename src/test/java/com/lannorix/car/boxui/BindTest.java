package com.lannorix.car.boxui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lannorix.car.HardWareHelper;
import com.lannorix.car.activity.BindingActivity;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Binding this phone to the box from home's bind prompt, and unbinding it in settings. */
public class BindTest extends BoxHost {

    @Test
    public void bindsFromHomePromptThenUnbindsInSettings() throws Exception {
        start(1);
        MainActivity main = home();
        answer(main.getString(R.string.bind_message), main.getString(R.string.bind_action_bind));
        final BindingActivity binding = next(main, BindingActivity.class);
        // the search screen runs about 2.1 s, then offers the bind button
        until(() -> binding.getString(R.string.binding_search_ok_bt2).equals(text(binding, R.id.binding_bt)));
        binding.findViewById(R.id.binding_bt).performClick();
        until(() -> binding.isFinishing());
        assertEquals(DeviceUtils.getDeviceId(main), box.setting("mobilekey"));
        assertEquals(carbox.CarBox.DEVICE_KEY, HardWareHelper.getDeviceKey());
        assertEquals(2002, shadowOf(binding).getResultCode());
        shadowOf(main).receiveResult(new Intent(main, BindingActivity.class), 2002, shadowOf(binding).getResultIntent());
        // "got it" on a successful bind asks whether to sync now; yes runs a sync with the box
        answer(main.getString(R.string.binding_dialog_success), main.getString(R.string.binding_dialog_ok));
        answer(main.getString(R.string.home_connected_is_to_sync), main.getString(R.string.common_confirm));
        until(() -> box.commands().contains("syncend"));

        // unbind: menu -> settings -> the bind row -> unbind -> confirm
        openSettings(main);
        main.findViewById(R.id.binding_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_unbinding_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(main.getString(R.string.setting_binding_dialog_unbinding_message2),
                main.getString(R.string.setting_binding_dialog_unbinding_bt_ok2));
        until(boxHas("mobilekey", ""));
        assertEquals("", HardWareHelper.getDeviceKey());
    }
}
