/*
 * Builds a page-selection dialog in code: a title, a four-column GridView whose adapter the caller
 * sets, and cancel and download buttons. The content view is built once in the constructor, while
 * the Dialog around it is created on the first show. The button listeners read the dialog field
 * that show assigns, and they can only be clicked once show has put the content on screen.
 * Download dismisses the dialog, then hands the adapter's own checkedStates list to
 * selectionListener, but only when a listener is set and the adapter is a DownloadGridAdapter.
 */
package com.lannorix.car.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lannorix.car.selection.SelectionCallback;

/**
 * 选择要下载的页：页码宫格（gridView，适配器由调用方设置）加“取消”“下载”。
 * 下载时把各页的选中状态交给 selectionListener 并关闭。
 */
public class DownloadDialog {

    /**
     * Public so the caller can set the adapter; any adapter other than DownloadGridAdapter gives
     * download nothing to report.
     */
    public GridView gridView;
    /**
     * May stay null, in which case download only dismisses the dialog.
     */
    public SelectionCallback selectionListener;

    private final Activity activity;
    private final View contentView;
    /**
     * Null until the first show.
     */
    private Dialog dialog;

    public DownloadDialog(Activity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Converted with the activity's display metrics: at density 2.0, dp(12) is 24 pixels.
        int padding = dp(12);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("选择下载");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        title.setTextColor(Color.parseColor("#333333"));
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        gridView = new GridView(activity);
        // With four columns, ten pages fill three rows of 4, 4 and 2 cells.
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(dp(6));
        gridView.setVerticalSpacing(dp(6));
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = dp(10);
        content.addView(gridView, gridParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing to selectionListener.
                dialog.dismiss();
            }
        });
        Button download = new Button(activity);
        download.setText("下载");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ListAdapter adapter = gridView.getAdapter();
                if (selectionListener != null && adapter instanceof DownloadGridAdapter) {
                    // The list passed on is the adapter's own field, not a copy, so the listener
                    // sees the same object the grid toggles.
                    selectionListener.onItemsSelected(((DownloadGridAdapter) adapter).checkedStates);
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        buttons.addView(download, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(10);
        content.addView(buttons, buttonParams);
        contentView = content;
    }

    /**
     * The cast truncates toward zero: at density 1.75, dp(6) gives 10.5 and becomes 10.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /** 在 host 上按 gravity 显示，宽度占满屏幕 */
    public void show(Activity host, int gravity) {
        // Created once, with the first host; later calls reuse it and ignore the new host and
        // gravity.
        if (dialog == null) {
            dialog = new Dialog(host);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Sets the window width to the host's full screen width in pixels.
                attributes.width = host.getResources().getDisplayMetrics().widthPixels;
                window.setAttributes(attributes);
            }
        }
        // Skips show when the dialog is already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
