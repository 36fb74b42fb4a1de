/*
 * Builds a centred count-and-label block in code and attaches it to an existing root view. It
 * exposes setters for colour, label and count. It is a helper, not a View itself.
 */
package com.lannorix.car.widget;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 菜单里“等待同步/等待删除”的计数块：在给定的根布局里放一个数字和一个标签。
 */
public class WaitingView {

    private final View root;
    private final LinearLayout contentView;
    private final TextView countView;
    private final TextView labelView;

    public WaitingView(View root) {
        this.root = root;
        // A vertical, centred column: the count at 22sp above the label at 12sp, both wrapping
        // their text.
        contentView = new LinearLayout(root.getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        countView = new TextView(root.getContext());
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        countView.setGravity(Gravity.CENTER);
        // Shows 0 until setCount is called.
        countView.setText("0");
        labelView = new TextView(root.getContext());
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        labelView.setGravity(Gravity.CENTER);
        contentView.addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The block is attached only when root is a ViewGroup, centred in it. Otherwise it is
        // built but never shown.
        if (root instanceof ViewGroup) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) root).addView(contentView, params);
        }
    }

    /** 数字和标签的颜色 */
    public void setColor(int color) {
        countView.setTextColor(color);
        labelView.setTextColor(color);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setCount(int count) {
        // The int is turned into text, because TextView.setText(int) would look it up as a string
        // resource id.
        countView.setText(String.valueOf(count));
    }

    /** 整块（点击区域） */
    public View getView() {
        // Returns the root passed in, not the inner block. getContentView gives the block instead.
        return root;
    }

    /** 数字和标签所在的视图（提示气泡的锚点） */
    public View getContentView() {
        return contentView;
    }
}
