/*
 * Builds a bottom sheet menu in code as a vertical list of white rows on a gray container. The
 * PopupWindow is created on the first show and reused afterwards. Each row's click handler
 * dismisses the window before calling the matching CarRadioMenuCallback method. The listener is
 * read at click time, so it can be set or changed after construction.
 */
package com.lannorix.car.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.car.selection.CarRadioMenuCallback;

/**
 * 车载电台页的底部菜单：专辑管理、刷新、WiFi导入、扫描本地音乐、取消。
 * 选中一项后关闭菜单并通知 listener。
 */
public class BottomPopup {

    public CarRadioMenuCallback listener;

    private final Activity activity;
    private PopupWindow popupWindow;

    public BottomPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at density 3.0, 50
     * dp gives 150 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    private TextView addItem(LinearLayout parent, String text, View.OnClickListener clickListener) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundColor(Color.WHITE);
        item.setOnClickListener(clickListener);
        // Full-width rows 50 dp tall, stacked top to bottom in the order they are added.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The 1 px gap below each row lets the gray container show through as a divider line.
        params.bottomMargin = 1;
        parent.addView(item, params);
        return item;
    }

    private View createContent() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        addItem(content, "专辑管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned only after createContent returns, but a row can be
                // clicked only once the window is showing, so the field is set by then.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onAlbumManageClick();
                }
            }
        });
        addItem(content, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onRefreshClick();
                }
            }
        });
        addItem(content, "WiFi导入", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onWifiImportClick();
                }
            }
        });
        addItem(content, "扫描本地音乐", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onScanClick();
                }
            }
        });
        // The cancel row only dismisses. Its 6 dp top margin, set afterwards through the layout
        // params that addView stored, separates it from the options.
        TextView cancel = addItem(content, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dp(6);
        return content;
    }

    /** 在 host 窗口中按 gravity 显示 */
    public void show(Activity host, int gravity) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(createContent(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable lets outside touches dismiss the popup while the
            // rows keep their own colors.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        }
        // Calling show while the menu is already visible does nothing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(host.getWindow().getDecorView(), gravity, 0, 0);
        }
    }
}
