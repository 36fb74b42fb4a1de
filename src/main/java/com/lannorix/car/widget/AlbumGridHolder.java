/*
 * Keeps a 4-column page grid inside the given root and shows it only when the bound album has more
 * than one page. The visible flag remembers show and hide requests, so bind never reveals a root
 * that hide has hidden. The selected page lives in the adapter as a 1-based number. A click
 * selects that page and then notifies tabSelectListener.
 */
package com.lannorix.car.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lannorix.car.adapter.AlbumPageAdapter;
import com.lannorix.dtpage.view.HeightAtMostGridView;
import com.lannorix.lib.api2.model.Album;

/**
 * 专辑分页标签（“1-100”“101-200”…）：在给定根布局里放一个 4 列的页码宫格。
 * 点击页码时选中它并通知 tabSelectListener（页码从 1 开始）；只有一页时不显示。
 */
public class AlbumGridHolder {

    private static final int COLUMNS = 4;

    public OnIndexSelectedListener tabSelectListener;

    private final View root;
    private final HeightAtMostGridView gridView;
    private final AlbumPageAdapter adapter;
    /**
     * The last show or hide request; bind consults it before making the root visible.
     */
    private boolean visible = true;

    public AlbumGridHolder(View root) {
        this.root = root;
        gridView = new HeightAtMostGridView(root.getContext());
        gridView.setNumColumns(COLUMNS);
        // The grid is only added when root is a ViewGroup; otherwise it stays out of the view
        // tree.
        adapter = new AlbumPageAdapter(root.getContext(), 1, null);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions start at 0 and pages at 1, so the first cell is page 1.
                int page = position + 1;
                selectIndex(page);
                if (tabSelectListener != null) {
                    tabSelectListener.onIndexSelected(page);
                }
            }
        });
        // Kept hidden until bind finds more than one page.
        gridView.setVisibility(View.GONE);
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** 吸顶的一份：先隐藏，列表滚过表头后才显示 */
    public void init() {
        hide();
    }

    public View getView() {
        return root;
    }

    public void bind(Album album) {
        adapter.album = album;
        // Ensures a page is selected on the first bind; values of 1 or more are kept across binds.
        if (adapter.selectedPage < 1) {
            adapter.selectedPage = 1;
        }
        gridView.setVisibility(hasPages() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // An album with a single page, for example getTotalPage() == 1, hides the root even if
        // show was requested.
        if (!hasPages()) {
            root.setVisibility(View.GONE);
        } else if (visible) {
            root.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasPages() {
        // False for a null album.
        return adapter.album != null && adapter.album.getTotalPage() > 1;
    }

    /** 选中第 page 页（从 1 开始），不通知监听 */
    public void selectIndex(int page) {
        adapter.selectedPage = page;
        adapter.notifyDataSetChanged();
    }

    /**
     * The request is recorded even when there are no pages, so a later bind with pages shows the
     * root.
     */
    public void show() {
        visible = true;
        if (hasPages()) {
            root.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        visible = false;
        root.setVisibility(View.GONE);
    }
}
