/*
 * Adapter base that keeps its items in a list; count, item and id all come from that list, and
 * subclasses add getView.
 */
package com.lannorix.dtpage;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有一个数据列表的适配器基类，子类只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> data = new ArrayList<T>();

    public BaseListAdapter() {
    }

    /** 替换数据（null 视为空）；调用方随后 notifyDataSetChanged。 */
    public BaseListAdapter setData(List<T> data) {
        // A null argument installs an empty list, so getCount then returns 0 instead of throwing.
        this.data = data != null ? data : new ArrayList<T>();
        return this;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever the list is replaced.
        return position;
    }
}
