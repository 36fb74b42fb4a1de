/*
 * Holds one search request's query text and mode, together with the result fragment it belongs to.
 */
package com.lannorix.car.fragment;

final class SearchParams {

    final SearchResultFragment fragment;
    int mode;
    String query;

    public SearchParams(SearchResultFragment fragment, String query, int mode) {
        this.fragment = fragment;
        this.mode = mode;
        this.query = query;
    }
}
