package com.lannorix.car.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.ProtocolActivity_;
import com.lannorix.fasion.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README start command: starts the app from the manifest's launcher with the content and box
 * stand-ins on loopback, goes through splash, guide and terms as a user would, to the home
 * screen, and writes a PNG of each screen into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowP2p.class)
public class AppStart {

    @BeforeClass
    public static void standIns() throws Exception {
        Host.startStandIns();
    }

    @AfterClass
    public static void stop() {
        Host.stopStandIns();
    }

    @Test
    public void start() throws Exception {
        Host host = new Host();
        Activity splash = host.launch();
        host.run(500);
        host.shot("splash");
        host.until(() -> host.current() != splash, 20000);
        host.run(300);
        ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewPager);
        assertNotNull("guide", pager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            host.shot("guide-" + page);
            host.swipeLeft(pager);
        }
        host.shot("guide-" + pager.getAdapter().getCount());
        host.tap(visibleText(pager));
        ProtocolActivity_ terms = host.reach(ProtocolActivity_.class);
        assertNotNull("terms page", terms);
        host.run(2000);
        host.shot("terms");
        host.tap(terms.findViewById(R.id.btnAgree));
        MainActivity home = host.reach(MainActivity.class);
        assertNotNull("home", home);
        host.run(3000);
        host.shot("home");
    }

    private static android.view.View visibleText(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) return page.findViewById(R.id.ivGuideTxt);
        }
        return null;
    }
}
