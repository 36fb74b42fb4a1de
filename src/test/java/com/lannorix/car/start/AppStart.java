package com.lannorix.car.start;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start command: starts the app from the manifest's launcher with the content and box
 * stand-ins on loopback, goes through splash, guide and terms as a user would, to the home
 * screen, and writes a PNG of each screen into target/ (OnLoopback starts the stand-ins).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowP2p.class)
public class AppStart extends OnLoopback {

    @Test
    public void start() throws Exception {
        host.screenshots = true;
        assertNotNull("home screen", host.firstRun());
    }
}
