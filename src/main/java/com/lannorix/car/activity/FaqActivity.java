/*
 * Declares the FAQ screen's layout and its expandable list. FaqActivity_ fills the list and wires
 * the feedback button.
 */
package com.lannorix.car.activity;

import android.widget.ExpandableListView;

import com.lannorix.fasion.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 常见问题列表
 */
@EActivity(R.layout.activity_faq)
public class FaqActivity extends BaseActivity {

    @ViewById
    ExpandableListView expandableListView;

}
