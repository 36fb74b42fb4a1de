/*
 * Shows a one-off hint popup with white text on a translucent dark background that closes when
 * tapped or touched outside. It appears below the anchor when the anchor is attached to a window,
 * otherwise centred on the activity's decor view; if neither is attached, nothing shows but the
 * window is still returned.
 */
package com.lannorix.car.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 一次性的提示浮层，点击即消失
 */
public final class HintWindow {

    /**
     * @param anchor 为 null 时提示显示在屏幕中间，否则显示在 anchor 下方
     */
    public static PopupWindow show(Activity activity, View anchor, String text) {
        // Callers get null here and must check for it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // 12 dp in pixels, e.g. density 2.0 gives 24 px.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        window.setOutsideTouchable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        View root = activity.getWindow().getDecorView();
        // A view without a window token is not attached yet, so the popup cannot be placed against
        // it.
        if (anchor != null && anchor.getWindowToken() != null) {
            window.showAsDropDown(anchor);
        } else if (root.getWindowToken() != null) {
            window.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
        return window;
    }
}
