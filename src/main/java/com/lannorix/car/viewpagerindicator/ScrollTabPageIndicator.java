/*
 * Builds one TextView per adapter page inside a horizontal LinearLayout and keeps selectedIndex in
 * step with the pager. setViewPager moves the page-change listener and the DataSetObserver from
 * the old pager and adapter to the new ones, then rebuilds the tabs. Later adapter changes rebuild
 * them through the observer. Each selection change recolours the tabs, posts a scroll that centres
 * the selected tab, and redraws the underline, which dispatchDraw paints over the children.
 */
package com.lannorix.car.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签页码：标签文字取自 PagerAdapter.getPageTitle，点击标签翻到该页，
 * 当前页的标签高亮并带下划线，翻页时滚动到可见。翻页事件同时转给 setOnPageChangeListener 设置的监听。
 */
public class ScrollTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = Color.parseColor("#FFFF4200");
    private static final int NORMAL_COLOR = Color.parseColor("#FF666666");

    /**
     * The only direct child of this scroll view; it holds the tabs in page order.
     */
    private final LinearLayout tabLayout;
    private final Paint underlinePaint = new Paint();
    private final float underlineHeight;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * A single forwarded listener; setting a new one replaces the previous one.
     */
    private ViewPager.OnPageChangeListener listener;
    private int tabBackgroundColor = Color.TRANSPARENT;
    /**
     * An index into tabLayout's children. It is clamped in rebuildTabs when the page count
     * shrinks.
     */
    private int selectedIndex;

    /**
     * Rebuilds the tabs whenever the adapter reports a data change, so titles and count follow the
     * adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildTabs();
        }
    };

    public ScrollTabPageIndicator(Context context) {
        this(context, null);
    }

    public ScrollTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the view width, so weighted tabs share the space when
        // they fit.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F,
                getResources().getDisplayMetrics());
        underlinePaint.setColor(SELECTED_COLOR);
    }

    /**
     * Observer and listener are removed from the old adapter and pager before new ones are
     * registered, so an old adapter's changes no longer rebuild these tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.viewPager = viewPager;
        adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        viewPager.addOnPageChangeListener(this);
        selectedIndex = viewPager.getCurrentItem();
        rebuildTabs();
    }

    /**
     * The colour is stored for tabs built later, applied to the existing tabs, and applied to this
     * view so the area behind the row matches.
     */
    public void setTabBackgroundColor(int color) {
        tabBackgroundColor = color;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setBackgroundColor(color);
        }
        setBackgroundColor(color);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Every call discards all tabs and their click listeners and builds new ones from the adapter.
     * Without an adapter the row stays empty.
     */
    private void rebuildTabs() {
        tabLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            // A null title gives an empty tab that can still be clicked.
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            tab.setPadding(padding, 0, padding, 0);
            tab.setBackgroundColor(tabBackgroundColor);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the pager's item calls back onPageSelected, which moves the
                    // highlight; the click does not update the selection itself.
                    viewPager.setCurrentItem(index);
                }
            });
            // 标签少时平分宽度，多时按内容宽度排开并可滚动
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
        }
        // If index 5 was selected and only 3 pages remain, the index becomes 2. With no pages it
        // becomes 0, which matches no child, so nothing is underlined or scrolled.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
        final View selected = tabLayout.getChildAt(selectedIndex);
        if (selected != null) {
            // Posted so the scroll runs after layout, when newly built tabs have real positions
            // and widths.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: left 500, width 100 and view width 400 give a target of
                    // 350. smoothScrollTo clamps targets beyond the scroll range, so the first
                    // tabs stay at 0.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        // Needed so dispatchDraw moves the underline even when no tab view changed size.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the underline lies over the bottom edge of the tabs.
        super.dispatchDraw(canvas);
        View selected = tabLayout.getChildAt(selectedIndex);
        if (selected != null) {
            // The underline spans the selected tab's left to right edge and is underlineHeight
            // (2dp) tall at the bottom of the view.
            canvas.drawRect(selected.getLeft(), getHeight() - underlineHeight, selected.getRight(), getHeight(),
                    underlinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The highlight is updated before forwarding, so the outside listener sees this indicator
     * already on the new page.
     */
    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        updateSelection();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
