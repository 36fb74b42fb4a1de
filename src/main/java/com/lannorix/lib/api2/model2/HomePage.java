package com.lannorix.lib.api2.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One section of the home page: its column header and its recommends, shown as a grid or a list. */
public class HomePage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** show_type of a section whose recommends are shown as a grid. */
    public static final int SHOW_TYPE_GRID = 1;
    /** show_type of a section whose recommends are shown as a list. */
    public static final int SHOW_TYPE_LIST = 2;

    private Column column;
    private List<Recommend> data_list = new ArrayList<Recommend>();
    private int show_type = SHOW_TYPE_GRID;

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    public List<Recommend> getData_list() {
        return data_list;
    }

    public void setData_list(List<Recommend> data_list) {
        this.data_list = data_list;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }
}
