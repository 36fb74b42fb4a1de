/*
 * List adapter for SetChannelActivity that has one row per channel value from minChannel to
 * maxChannel inclusive, mapping a row position to a value by adding it to minChannel. Rows outside
 * a narrower displayable band are left blank, and every row's color is set by the activity.
 */
package com.lannorix.car.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fasion.R;

final class ChannelListAdapter extends BaseAdapter {
    final SetChannelActivity activity;
    int minChannel = 870;
    int maxChannel = 1085;

    ChannelListAdapter(SetChannelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public final int getCount() {
        // Inclusive count: with 870 and 1085 this gives 216 rows.
        return maxChannel - minChannel + 1;
    }

    private Integer getChannel(int position) {
        return minChannel + position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_channel, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.list_item_channel_text);
        int value = getChannel(position);
        // Only values 875 to 1080 get text; e.g. position 0 maps to 870 and shows empty, while
        // position 5 maps to 875 and shows its formatted frequency.
        if (value >= 875 && value <= 1080) {
            textView.setText(SetChannelActivity.formatFrequency(value));
        } else {
            textView.setText("");
        }
        // Color is chosen from the position, not the value, and is reapplied to recycled rows too.
        SetChannelActivity.applyChannelColor(activity, textView, position);
        return convertView;
    }
}
