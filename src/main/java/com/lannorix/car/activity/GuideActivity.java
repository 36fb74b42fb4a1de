/*
 * Declares the guide pager screen: a ViewPager, its circle indicator, and the guide entries passed
 * in the intent. GuideActivity_ builds the pager adapter from those entries.
 */
package com.lannorix.car.activity;

import android.support.v4.view.ViewPager;

import com.lannorix.car.adapter.GuidePagerAdapter;
import com.lannorix.car.bean.GuideEntry;
import com.lannorix.car.viewpagerindicator.CirclePageIndicator;
import com.lannorix.fasion.R;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    @ViewById
    ViewPager viewPager;

    @ViewById
    CirclePageIndicator pageIndicator;

    GuidePagerAdapter pagerAdapter;

    /**
     * Read from the "guideEntries" extra; stays null when the intent lacks that key.
     */
    @Extra
    List<GuideEntry> guideEntries;

}
