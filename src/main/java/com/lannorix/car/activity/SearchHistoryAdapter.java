/*
 * Drop-down adapter for the search box that lists saved search history from AppConfig and lets
 * each row either rerun its query or delete it. Rows carry their position as a tag, which onClick
 * reads to look up the text. Deleting rewrites the stored JSON array without that text, reloads
 * the list, and hides the drop-down once nothing is left. The list is a snapshot, so refresh must
 * be called after the stored history changes.
 */
package com.lannorix.car.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.fasion.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索提示下拉列表
 */
final class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener, Filterable {
    final SearchActivity activity;

    /**
     * Snapshot of AppConfig's history; null is treated as empty by getCount and getHistoryItem.
     */
    List<String> history = null;

    public SearchHistoryAdapter(SearchActivity activity) {
        super();
        this.activity = activity;
        history = AppConfig.getInstance().getSearchHistory();
    }

    public final void refresh() {
        history = AppConfig.getInstance().getSearchHistory();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return (null == history ? 0 : history.size());
    }

    @Override
    public final Object getItem(int position) {
        return getHistoryItem(position);
    }

    public final String getHistoryItem(int position) {
        // Empty string is returned only when the list is null; a position past the end goes
        // straight to List.get.
        return (null == history ? "" : history.get(position));
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete:
                if (null != v && v.getTag() instanceof Integer) {
                    // The tag set in getView maps the clicked view back to its row's text.
                    String text = getHistoryItem(((Integer) v.getTag()).intValue());
                    AppConfig ctx = AppConfig.getInstance();
                    // History is read here as the raw stored JSON string, not from the cached
                    // list, so the stored form is edited directly.
                    String history = ctx.getString2("conf_search_history");
                    JSONArray historyArr = null;
                    try {
                        historyArr = new JSONArray(history);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONArray newArr = new JSONArray();
                    try {
                        if (null != historyArr) {
                            for (int i = 0; i < historyArr.length(); i++) {
                                // Every entry equal to the clicked text is dropped, so duplicates
                                // go too; e.g. ["a","b","a"] minus "a" becomes ["b"].
                                if (!text.equals(historyArr.getString(i))) {
                                    newArr.put(historyArr.getString(i));
                                }
                            }
                            // Written only if parsing and the loop succeeded; on bad JSON the
                            // store is left as is, yet the list is still refreshed below.
                            ctx.putString2("conf_search_history", newArr.toString());
                        }
                    } catch (JSONException e) {
                    }
                    refresh();
                    // Hides the drop-down once the last entry is removed.
                    if (getCount() == 0) {
                        activity.searchEdit.dismissDropDown();
                    }
                }
                break;
            case R.id.search_title:
                if (null != v && v.getTag() instanceof Integer) {
                    String text = getHistoryItem(((Integer) v.getTag()).intValue());
                    // Puts the chosen text into the box before searching with it.
                    activity.searchEdit.setText(text);
                    activity.search(text);
                }
                break;
        }
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_search_history, parent, false);
            // Listeners are attached only when a row is inflated; recycled rows keep them and just
            // get new text and tags below.
            convertView.findViewById(R.id.search_delete).setOnClickListener(this);
            convertView.findViewById(R.id.search_title).setOnClickListener(this);
        }
        TextView title = (TextView) convertView.findViewById(R.id.search_title);
        title.setText(getHistoryItem(position));
        // Tags are reset on every bind because a recycled view may still carry an old position.
        convertView.findViewById(R.id.search_delete).setTag(Integer.valueOf(position));
        convertView.findViewById(R.id.search_title).setTag(Integer.valueOf(position));
        return convertView;
    }

    @Override
    public final Filter getFilter() {
        // A new SearchHistoryFilter is made on each call, working over this adapter's own history.
        return new SearchHistoryFilter(this);
    }
}
