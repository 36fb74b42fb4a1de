package com.lannorix.car.activity;

import android.widget.Filter;

final class SearchHistoryFilter extends Filter {
    final SearchHistoryAdapter adapter;

    SearchHistoryFilter(SearchHistoryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Invoked by a worker thread to filter the data according to the
     * constraint. Subclasses must implement this method to perform the
     * filtering operation. Results computed by the filtering operation must
     * be returned as a {@link Filter.FilterResults} that
     * will then be published in the UI thread through
     * {@link #publishResults(CharSequence,
     * Filter.FilterResults)}.
     * @param constraint
     *            the constraint used to filter the data
     * @return the results of the filtering operation
     * @see #filter(CharSequence, android.widget.Filter.FilterListener)
     * @see #publishResults(CharSequence, Filter.FilterResults)
     * @see Filter.FilterResults
     */
    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // A null constraint leaves count at 0, and publishResults then invalidates the list.
        FilterResults results = new FilterResults();
        if (null != constraint) {
            // Nothing is filtered. Any non-null constraint reports the whole history, so every
            // entry stays visible whatever is typed.
            results.values = null;
            results.count = adapter.getCount();
        }
        return results;
    }

    /**
     * Invoked in the UI thread to publish the filtering results in the user
     * interface. Subclasses must implement this method to display the
     * results computed in {@link #performFiltering}
     * @param constraint
     *            the constraint used to filter the data
     * @param results
     *            the results of the filtering operation
     * @see #filter(CharSequence, android.widget.Filter.FilterListener)
     * @see #performFiltering(CharSequence)
     * @see Filter.FilterResults
     */
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // Refreshes the rows when history exists. Otherwise it invalidates them so the list shows
        // no entries.
        if (null != results && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
