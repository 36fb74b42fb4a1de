package com.lannorix.car.start;

import com.lannorix.car.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Start tests on a 360x640 dp screen with both stand-ins on loopback, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowP2p.class)
public abstract class OnLoopback {

    protected final Host host = new Host();
    protected MainActivity home;

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    @AfterClass
    public static void stop() {
        Host.stopStandIns();
        // host: System properties are JVM-wide, later test classes must not see these
        for (String key : new String[]{"lannorix.api.url", "box.host", "box.port", "box.http.port"}) {
            System.clearProperty(key);
        }
    }

    /** Host: Host.launch turns this on; Robolectric reads it at every bindService, also in later tests. */
    @After
    public void bindNoRealServicesLater() {
        System.clearProperty("robolectric.bindRealServices");
    }

    /** A first run to home; the user then closes what pops up there (update offer, bind prompt). */
    protected void toHome() throws Exception {
        home = host.firstRun();
        host.closeDialogs();
    }
}
