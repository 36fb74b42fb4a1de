/*
 * Maps a list of HomePage sections onto an expandable list. Each section is one group with exactly
 * one child, and both the group and the child resolve to the same HomePage. The child's view type
 * comes from the section's show type, and getChildView passes the work to the matching abstract
 * factory, so subclasses supply only the four views.
 */
package com.lannorix.dtpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lannorix.lib.api2.model2.HomePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页栏目列表：每个 HomePage 是一组，组头是栏目标题，组内只有一个子项，
 * 按栏目的展示类型显示为宫格或列表，未知类型显示错误视图。
 */
public abstract class HomePageBaseAdapter extends BaseExpandableListAdapter {

    /**
     * Child view types must lie between 0 and getChildTypeCount() minus 1, here 0 to 2. The list
     * reuses a convertView only for a child of the same type, so createGridView is never handed a
     * list view to reuse.
     */
    private static final int CHILD_GRID = 0;
    private static final int CHILD_LIST = 1;
    private static final int CHILD_ERROR = 2;

    protected final Context context;
    public List<HomePage> data = new ArrayList<HomePage>();

    public HomePageBaseAdapter(Context context) {
        this.context = context;
    }

    protected View inflate(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    protected abstract View createErrorView();

    protected abstract View createGridView(HomePage page, View convertView);

    protected abstract View createListView(HomePage page, View convertView);

    protected abstract View createGroupView(HomePage page, View convertView);

    @Override
    public int getGroupCount() {
        // A null data list counts as no groups.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public HomePage getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public HomePage getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has only child 0, so every child id is 0. Ids are positions, not stable
        // values, which hasStableIds reports.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return createGroupView(getGroup(groupPosition), convertView);
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Any show type other than grid or list, including one parsed as a default, gets the error
        // view.
        switch (getGroup(groupPosition).getShow_type()) {
            case HomePage.SHOW_TYPE_GRID:
                return CHILD_GRID;
            case HomePage.SHOW_TYPE_LIST:
                return CHILD_LIST;
            default:
                return CHILD_ERROR;
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        HomePage page = getGroup(groupPosition);
        switch (getChildType(groupPosition, childPosition)) {
            case CHILD_GRID:
                return createGridView(page, convertView);
            case CHILD_LIST:
                return createListView(page, convertView);
            default:
                // The error view is built anew every time, because convertView isn't passed on.
                return createErrorView();
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
