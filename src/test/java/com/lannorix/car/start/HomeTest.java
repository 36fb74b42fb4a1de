package com.lannorix.car.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.lannorix.car.activity.AlbumDetailActivity_2_0;
import com.lannorix.car.activity.MainActivity;
import com.lannorix.car.activity.MoreRecommendActivity;
import com.lannorix.car.activity.WebViewActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.fasion.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The home screen (square) from the launcher, against the content stand-in. */
public class HomeTest extends OnLoopback {

    @Before
    public void home() throws Exception {
        toHome();
    }

    /** Taps the view, returns the screen it opened and goes back home. */
    private Intent open(View v) {
        // album pages ignore a second open within 1 s of wall-clock time (double-tap guard): the
        // host's 1.2 s after each tap take as long in real time
        host.started.clear();
        host.tap(v);
        host.run(1200);
        assertEquals(1, host.started.size());
        host.back();
        assertTrue(host.current() instanceof MainActivity);
        return host.started.get(0);
    }

    @Test
    public void bannerAndColumnsOfBothTabsComeFromTheStandInAndTapsOpenTheirLinks() throws Exception {
        ViewPager tabs = (ViewPager) home.findViewById(R.id.viewPager);
        // music tab: one column of three albums (1003, 2001, 1001)
        assertNotNull(Host.text(Host.shownPage(tabs), "车载推荐"));
        GridView cells = (GridView) Host.find(Host.shownPage(tabs), v -> v instanceof GridView);
        assertEquals(3, cells.getChildCount());
        Intent album = open(cells.getChildAt(0));
        assertEquals(AlbumDetailActivity_2_0.class.getName(), album.getComponent().getClassName());
        assertEquals(1003, ((Album) album.getSerializableExtra(AlbumDetailActivity_2_0.PARAM_ALBUM)).getId());
        Intent more = open(Host.text(Host.shownPage(tabs), "更多"));
        assertEquals(MoreRecommendActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(3, more.getIntExtra("EXTRA_CATEGORY_ID", 0));

        // the banner shows the stand-in's three newest albums and a web page: taps open them
        View banner = home.findViewById(R.id.bannerViewPager);
        Set<String> opened = new HashSet<String>();
        String web = WebViewActivity.class.getName() + " http://www.carapp.example/app/event";
        for (int i = 0; i < 8 && !opened.contains(web); i++) {
            Intent page = open(banner);
            opened.add(page.getComponent().getClassName() + (page.getExtras().containsKey("web_url") ? " " + page.getStringExtra("web_url") : ""));
            host.swipeLeft(banner);
        }
        assertTrue(opened.toString(), opened.contains(AlbumDetailActivity_2_0.class.getName()));
        assertTrue(opened.toString(), opened.contains(web));

        // radio tab: the two columns of car-homepage-fm
        host.tap(Host.text(home.getWindow().getDecorView(), "电台"));
        host.run(1000);
        assertEquals(1, tabs.getCurrentItem());
        assertNotNull(Host.text(Host.shownPage(tabs), "热门节目"));
        assertNotNull(Host.text(Host.shownPage(tabs), "最近更新"));
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        host.back();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        View window = ask.getWindow().getDecorView();
        assertNotNull(Host.text(window, "确定要退出吗？"));
        host.tap(Host.text(window, "取消"));
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());
    }
}
