/*
 * Launches the app from the launcher three times in one test and checks which screens each run
 * starts. The first run has the content server unreachable, the second has it restored, and the
 * third is a plain later run. host.started collects start intents and is cleared before each later
 * run, so screens lists only that run's screens; the splash screen that launch starts is not in
 * the list.
 */
package com.lannorix.car.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.lannorix.car.activity.GuideActivity_;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.ProtocolActivity_;
import com.lannorix.car.activity.SplashActivity_;
import com.lannorix.fasion.R;

import org.junit.Test;

import java.util.stream.Collectors;

/** First run and later runs, from the launcher, against the stand-ins. */
public class StartFlowTest extends OnLoopback {

    /**
     * Cuts each started intent's class name after its last dot, so
     * com.lannorix.car.activity.GuideActivity_ gives GuideActivity_, and prints the list as
     * [GuideActivity_, ProtocolActivity_].
     */
    private static String screens(Host host) {
        return host.started.stream().map(i -> i.getComponent().getShortClassName().replaceAll(".*\\.", "")).collect(Collectors.toList()).toString();
    }

    @Test
    public void firstRunPassesGuideAndTermsOnceThenLaterRunsGoStraightHome() throws Exception {
        // Kept so the server address can be restored for the second run after contentDown.
        String api = System.getProperty("lannorix.api.url");
        // server down: the terms page gets no text and agreeing is not possible
        Host.contentDown();
        assertTrue(host.launch() instanceof SplashActivity_);
        GuideActivity_ guide = host.reach(GuideActivity_.class);
        assertNotNull(guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // the start button is on the last page only
        host.tap(Host.shownPage(pager).findViewById(R.id.ivGuideTxt));
        assertTrue(host.current() instanceof GuideActivity_);
        // Four swipes from page 0 reach page 4, the last of the five.
        for (int i = 1; i < 5; i++) host.swipeLeft(pager);
        assertEquals(4, pager.getCurrentItem());
        host.tap(Host.shownPage(pager).findViewById(R.id.ivGuideTxt));
        ProtocolActivity_ terms = host.reach(ProtocolActivity_.class);
        assertNotNull(terms);
        host.run(3000);
        View agree = terms.findViewById(R.id.btnAgree);
        // With no terms text loaded, agree is not clickable, so the tap below starts nothing and
        // the list ends at ProtocolActivity_.
        assertFalse(agree.isClickable());
        host.tap(agree);
        assertEquals("[GuideActivity_, ProtocolActivity_]", screens(host));
        host.back();

        // next run, server up: splash -> terms (guide already seen) -> text from the stand-in -> agree -> home
        System.setProperty("lannorix.api.url", api);
        host.started.clear();
        host.launch();
        terms = host.reach(ProtocolActivity_.class);
        assertNotNull(terms);
        final View agree2 = terms.findViewById(R.id.btnAgree);
        // Polls for up to 10 s until the terms text has arrived and made agree clickable.
        assertTrue(host.until(() -> agree2.isClickable(), 10000));
        WebView web = (WebView) terms.findViewById(R.id.webViewProtocol);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("使用本应用即表示您同意本协议"));
        host.tap(agree2);
        assertNotNull(host.reach(MainActivity.class));
        assertEquals("[ProtocolActivity_, MainActivity]", screens(host));

        // a later run: splash straight to home
        host.started.clear();
        host.launch();
        host.run(3000);
        assertEquals("[MainActivity]", screens(host));
    }
}
