package com.lannorix.car.selection;

import java.util.ArrayList;

/**
 * 多选结果：items.get(i) 为第 i+1 项是否选中。
 */
public interface SelectionCallback {
    void onItemsSelected(ArrayList<Boolean> items);
}
