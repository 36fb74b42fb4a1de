package com.lannorix.car.boxui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.RomUpgradeActivity;
import com.lannorix.fasion.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Firmware upgrade from the settings row: download from the content stand-in, upload to the box, updatesys. */
public class FirmwareTest extends BoxHost {

    private RomUpgradeActivity upgrade;

    @Before
    public void setUp() throws Exception {
        // the catalogue offers a firmware newer than the box's 2.2.4
        File copy = tmp.newFile("catalogue.json");
        String data = new String(Files.readAllBytes(new File(catalogue).toPath()), "UTF-8");
        Files.write(copy.toPath(), data.replace("{\"type\": 1, \"version\": \"2.0.3\"", "{\"type\": 1, \"version\": \"2.3.0\"").getBytes("UTF-8"));
        catalogue = copy.getPath();
        startBound(1);
        MainActivity main = home();
        openSettings(main);
        upgrade = open(main, R.id.rom_upgrade_layout, RomUpgradeActivity.class);
        // the new version offered for download (the layout's own button text says the same)
        until(() -> text(upgrade, R.id.romUpgrade_tv_romVersion).contains("2.3.0"));
        assertEquals(upgrade.getString(R.string.download_immediately), text(upgrade, R.id.romUpgrade_tv_upgrade_action));
    }

    @Test
    public void downloadsUploadsAndSendsTheUpgradeCommand() throws Exception {
        runStartedDownloadService();
        upgrade.findViewById(R.id.romUpgrade_tv_upgrade_action).performClick();
        runStartedDownloadService();
        until(() -> upgrade.getString(R.string.upgrade_immediately).equals(text(upgrade, R.id.romUpgrade_tv_upgrade_action)));
        File rom = new File(BaseApplication.getDyqUpdatePath());
        byte[] firmware = Files.readAllBytes(rom.toPath());
        assertEquals(4096, firmware.length);

        upgrade.findViewById(R.id.romUpgrade_tv_upgrade_action).performClick();
        until(() -> box.commands().contains("updatesys"));
        assertArrayEquals(firmware, Files.readAllBytes(new File(disk, "update.bin").toPath()));
    }

    @Test
    public void aFailedDownloadShowsItsMessage() throws Exception {
        // the phone cannot store the file: a folder stands where the firmware file goes
        assertTrue(new File(BaseApplication.getDyqUpdatePath()).mkdirs());
        // the app's own service start from home is handled first
        runStartedDownloadService();
        upgrade.findViewById(R.id.romUpgrade_tv_upgrade_action).performClick();
        runStartedDownloadService();
        until(() -> ShadowToast.showedToast(upgrade.getString(R.string.downloadFailed)));
    }
}
