package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A recommend column with one page of its programs. */
public class Column implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResultList<Program> resultList = new ResultList<Program>();

    public ResultList<Program> getResultList() {
        return resultList;
    }

    public void setResultList(ResultList<Program> resultList) {
        this.resultList = resultList;
    }
}
