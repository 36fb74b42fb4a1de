/*
 * Lays out a bar with three children: a left button row, a right button row and a centred title
 * row holding the title text and a spinner arrow. Callers add image buttons to either side and set
 * the title. init and its aliases empty both button rows but leave the title. The arrow is hidden
 * when built and is turned through setSpinnerState.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左右两个按钮区，中间标题（可带下拉箭头）。
 */
public class CarActionBar extends RelativeLayout {

    /** 按钮放在哪一侧 */
    public enum ViewPosition {
        LEFT, RIGHT
    }

    /** 标题样式：下拉（带箭头）或普通文字 */
    public enum TitleType {
        SPINNER, TEXT
    }

    /**
     * Stored so buttons created later use the same context as the bar.
     */
    public Context context;
    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    public TextView titleView;
    public View spinnerArrow;

    public CarActionBar(Context context) {
        this(context, null);
    }

    public CarActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // The left row is pinned to the start edge, the right row to the end edge, and the title
        // row is centred in the whole bar whatever the buttons' widths.
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleLayout, titleParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        // A single line keeps a long title from growing the bar's height.
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        TextView arrow = new TextView(context);
        arrow.setText("\u25BE");
        arrow.setTextColor(Color.WHITE);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        arrow.setPadding(dp(4), 0, 0, 0);
        // Hidden when built; setTitle does not change its visibility.
        arrow.setVisibility(GONE);
        spinnerArrow = arrow;
        titleLayout.addView(spinnerArrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    /**
     * Converts dp to pixels and truncates; at density 2.0, dp(10) returns 20.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** 清空左右按钮区（标题保留） */
    public void init() {
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
    }

    /**
     * Identical to init; so are reset and clear.
     */
    public void setupDefault() {
        init();
    }

    public void reset() {
        init();
    }

    public void clear() {
        init();
    }

    public void setTitle(String title) {
        // The title is made visible each time it is set.
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public TextView getTitle() {
        return titleView;
    }

    /** 在左侧或右侧加一个图片按钮，listener 可为 null */
    public ImageView addImageButton(int drawableRes, View.OnClickListener listener, ViewPosition position) {
        ImageView button = new ImageView(context);
        button.setImageResource(drawableRes);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setAdjustViewBounds(true);
        int padding = dp(10);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        // Any position other than LEFT, including null, places the button on the right.
        if (position == ViewPosition.LEFT) {
            leftLayout.addView(button, params);
        } else {
            rightLayout.addView(button, params);
        }
        return button;
    }

    /**
     * addButton, addActionButton and setButton all delegate here; each call adds another button
     * and never replaces an existing one.
     */
    public ImageView addButton(int drawableRes, View.OnClickListener listener, ViewPosition position) {
        return addImageButton(drawableRes, listener, position);
    }

    public ImageView addActionButton(int drawableRes, View.OnClickListener listener, ViewPosition position) {
        return addImageButton(drawableRes, listener, position);
    }

    public ImageView setButton(int drawableRes, View.OnClickListener listener, ViewPosition position) {
        return addImageButton(drawableRes, listener, position);
    }

    /** 下拉箭头：true 收起（向下），false 展开（向上） */
    public void setSpinnerState(boolean collapsed) {
        // The rotation is absolute, not cumulative, so repeated calls with the same value leave
        // the arrow unchanged.
        spinnerArrow.setRotation(collapsed ? 0.0F : 180.0F);
    }
}
