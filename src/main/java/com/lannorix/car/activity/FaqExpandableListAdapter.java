/*
 * Feeds a fixed FAQ list into an expandable list: five titles, each with exactly one answer, all
 * given as string resource ids. The group index picks a row in both arrays, so groupTitles and
 * childContents must keep the same length and order. Views handed back by the list are reused
 * instead of inflated again.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lannorix.fasion.R;

final class FaqExpandableListAdapter extends BaseExpandableListAdapter {
    final FaqActivity activity;
    private int[] groupTitles = {R.string.faq_title1, R.string.faq_title2, R.string.faq_title3,
            R.string.faq_title4, R.string.faq_title5};
    /**
     * There is one inner array per group. Adding a second id to an inner array gives that group a
     * second child with no other change.
     */
    private int[][] childContents = {{R.string.faq_content1}, {R.string.faq_content2},
            {R.string.faq_content3}, {R.string.faq_content4}, {R.string.faq_content5}};
    private final LayoutInflater inflater;

    public FaqExpandableListAdapter(FaqActivity activity, Context context) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childContents[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the resource id boxed as an Integer, not the text itself.
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childContents[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique within a group; each group's single answer has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View result = convertView;
        if (convertView == null) {
            result = inflater.inflate(R.layout.list_item_faq_group, parent, false);
        }
        // The group layout's root must be a TextView, because the view itself is cast and given
        // the title text.
        TextView textView = (TextView) result;
        textView.setText(groupTitles[groupPosition]);
        // The arrow sits on the right edge. It points up while the group is expanded and down
        // while it is collapsed.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.ic_faq_arrow_up :
                R.drawable.ic_faq_arrow_down, 0);
        return result;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View result = convertView;
        if (convertView == null) {
            result = inflater.inflate(R.layout.list_item_faq_child, parent, false);
        }
        ((TextView) result).setText(childContents[groupPosition][childPosition]);
        return result;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
