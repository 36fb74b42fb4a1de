/*
 * Draws one coloured cell per page, built in code. The caller fills the public trackCount,
 * pageCount and checkedStates, and DownloadDialog reads checkedStates when download is tapped.
 * getCount follows pageCount, while getView checks the size of checkedStates. A list shorter than
 * pageCount therefore leaves the extra cells unchecked and unable to toggle. getItem has no such
 * check and needs a position inside checkedStates.
 */
package com.lannorix.car.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下载选页宫格：每页一格（“1-100”“101-200”…，最后一页到 trackCount），点击切换选中。
 */
public class DownloadGridAdapter extends BaseAdapter {

    /** 每页节目数 */
    private static final int PAGE_SIZE = 100;

    /**
     * Caps the label of the last page.
     */
    public int trackCount;
    /**
     * Should equal checkedStates.size() for every cell to toggle.
     */
    public int pageCount;
    /**
     * Toggled in place by the cells, and the same list is handed to the selection listener.
     */
    public ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();

    final DownloadDialog dialog;
    private final Context context;

    public DownloadGridAdapter(DownloadDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Boolean getItem(int position) {
        return checkedStates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell;
        // A recycled TextView already carries its gravity, text size and height, so only a new
        // cell gets them.
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0F,
                    context.getResources().getDisplayMetrics());
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        int first = position * PAGE_SIZE + 1;
        // With trackCount 250 at position 2, first is 201 and last is min(300, 250) = 250, giving
        // "201-250".
        int last = Math.min((position + 1) * PAGE_SIZE, trackCount);
        // Math.max keeps the label from running backwards: with trackCount 250 at position 3,
        // first is 301 and last is 250, so the label reads "301-301".
        cell.setText(first + "-" + Math.max(first, last));
        boolean checked = position < checkedStates.size() && checkedStates.get(position);
        cell.setBackgroundColor(checked ? Color.parseColor("#FFFF4200") : Color.parseColor("#FFF2F2F2"));
        cell.setTextColor(checked ? Color.WHITE : Color.parseColor("#333333"));
        // A new listener is set on every bind so that a reused cell toggles the page it now shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < checkedStates.size()) {
                    checkedStates.set(position, !checkedStates.get(position));
                    // Redraws the grid so the toggled cell repaints its colours.
                    notifyDataSetChanged();
                }
            }
        });
        return cell;
    }
}
