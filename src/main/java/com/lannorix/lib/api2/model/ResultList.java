package com.lannorix.lib.api2.model;

import java.util.ArrayList;

/** One page of a list answer, and whether the server has more pages. */
public class ResultList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private boolean hasNext;

    public ResultList() {
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
