/*
 * onCreate wires the action bar, the sub-category grid with its adapter and the album list, then
 * calls reload to request the sub-categories with SubCategoryCallback. showSavedSubCategory picks
 * the saved index, updates the title, sets page back to 1 and requests that sub-category's albums
 * with SubCategoryLoadCallback. onRefresh repeats that request for the selected index with the
 * current page. The fields are package-visible, and the listener and callback objects are each
 * given this activity.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannorix.car.adapter.CategoryAlbumRowAdapter;
import com.lannorix.car.widget.CarActionBar;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.SubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类专辑列表: a category's sub-categories ("全部" first) in a panel under the title, and the
 * albums of the chosen one, a page at a time (pull up for more). Opened by the deep links
 * "hotChannel" and "categoryId".
 */
public class SubCategoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

    private static final String EXTRA_CATEGORY = "category";

    Category category;
    SubCategoryView subCategoryView;
    SubCategoryAdapter2 subCategoryAdapter;
    PullToRefreshListView pullToRefreshListView;
    List<Album> albums = new ArrayList<Album>();
    BaseAdapter albumAdapter;
    View errorView;
    View loadingView;
    View footerView;
    /** The footer's collapsed size while a sub-category loads. */
    ViewGroup.LayoutParams footerLayoutParams;
    View arrowView;
    int page = 1;
    private CarActionBar actionBar;
    private GridView subCategoryGrid;
    /** The sub-category chosen last; kept when the screen reloads. */
    private int savedIndex;
    private View backButton;

    public static void start(Context context, Category category) {
        Intent intent = new Intent(context, SubCategoryActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        BaseActivity.startActivity(context, intent);
    }

    /** Once the sub-categories are shown, the saved one is selected and its albums load. */
    static void showSavedSubCategory(SubCategoryActivity activity) {
        // An index past the end of the new list falls back to 0. For example, savedIndex 5 with 3
        // sub-categories selects index 0.
        int index = activity.savedIndex < activity.subCategoryAdapter.getCount() ? activity.savedIndex : 0;
        activity.subCategoryAdapter.selectedIndex = index;
        activity.subCategoryAdapter.notifyDataSetChanged();
        activity.updateTitle();
        // Page must be 1 before the request, because loadSubCategory sends whatever page currently
        // holds.
        activity.resetLoadState();
        activity.loadSubCategory(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        category = (Category) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        // A missing extra becomes an empty Category, so the later getId and getTitle calls have an
        // object to work on.
        if (category == null) {
            category = new Category();
        }

        actionBar = (CarActionBar) findViewById(R.id.sub_category_actionbar);
        actionBar.init();
        backButton = actionBar.addButton(R.drawable.sel_action_bar_back_common, this, CarActionBar.ViewPosition.LEFT);
        arrowView = findViewById(R.id.sub_category_arrow);
        arrowView.setOnClickListener(this);
        loadingView = findViewById(R.id.sub_category_loading);
        errorView = findViewById(R.id.sub_category_error);
        errorView.setOnClickListener(new SubCategoryClickListener(this));

        subCategoryGrid = (GridView) findViewById(R.id.sub_category_grid);
        // Starts empty with selection 0; SubCategoryView.setSubCategories later puts a list in.
        subCategoryAdapter = new SubCategoryAdapter2(this, new ArrayList<SubCategory>(), 0);
        subCategoryGrid.setAdapter(subCategoryAdapter);
        subCategoryGrid.setOnItemClickListener(new SubCategoryItemClickListener2(this));
        subCategoryView = new SubCategoryView(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.sub_category_list);
        pullToRefreshListView.setShowIndicator(false);
        // Pulling is disabled at start, so onRefresh can only fire after the mode is changed.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setOnRefreshListener(this);
        footerView = getLayoutInflater().inflate(R.layout.list_album_footer, null);
        // A height of 1 keeps the footer in the list while it takes almost no space.
        footerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
        footerView.setLayoutParams(footerLayoutParams);
        // Added before setAdapter, since older ListView versions reject addFooterView once an
        // adapter is set.
        pullToRefreshListView.getRefreshableView().addFooterView(footerView);
        // The cast depends on albums being created as an ArrayList above.
        CategoryAlbumRowAdapter rowAdapter = new CategoryAlbumRowAdapter(this, (ArrayList<Album>) albums);
        rowAdapter.listener = new SubCategoryAlbumCallback(this);
        albumAdapter = rowAdapter;
        pullToRefreshListView.setAdapter(albumAdapter);

        updateTitle();
        reload();
    }

    /** Asks for the sub-categories again; their arrival loads the albums. */
    final void reload() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        ApiProvider.getInstance().getSubCategories(this, category.getId(), new SubCategoryCallback(this));
    }

    final void saveSubCategory() {
        savedIndex = subCategoryAdapter.selectedIndex;
    }

    /** The category's title, followed by the chosen sub-category unless it is "全部". */
    final void updateTitle() {
        String title = category.getTitle() == null ? "" : category.getTitle();
        SubCategory subCategory = subCategoryAdapter.getSubCategory(subCategoryAdapter.selectedIndex);
        // Id -1 marks the "全部" entry, which shows only the category title. For example, "Rock -
        // Live" for a real sub-category and just "Rock" for 全部.
        if (subCategory != null && subCategory.getId() != -1) {
            title = title + " - " + subCategory.getTitle();
        }
        actionBar.setTitle(title);
    }

    final void hideSubCategoryPanel() {
        subCategoryGrid.setVisibility(View.GONE);
    }

    final void resetLoadState() {
        page = 1;
    }

    /** Loads page `page` of the albums of the sub-category at position. */
    final void loadSubCategory(int position) {
        SubCategory subCategory = subCategoryAdapter.getSubCategory(position);
        // With no sub-category at that position, the request uses -1, the same id as the "全部"
        // entry.
        int subCategoryId = subCategory == null ? -1 : (int) subCategory.getId();
        ApiProvider.getInstance().getCategoryAlbums(this, category.getId(), subCategoryId, page, 0, new SubCategoryLoadCallback(this));
    }

    /** Pulled up from the end: the next page of the chosen sub-category. */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the current page unchanged, so page must be advanced between requests or the same
        // page is fetched again.
        loadSubCategory(subCategoryAdapter.selectedIndex);
    }

    /** Back closes the screen; the arrow opens and closes the sub-category panel. */
    @Override
    public void onClick(View view) {
        // Any view other than the back button toggles the panel, so the arrow and any other view
        // given this listener act alike.
        if (view == backButton) {
            finish();
        } else if (subCategoryGrid.getVisibility() == View.VISIBLE) {
            hideSubCategoryPanel();
            // slideup marks the closed panel and slidedown the open one.
            arrowView.setBackgroundResource(R.drawable.slideup);
        } else {
            subCategoryGrid.setVisibility(View.VISIBLE);
            arrowView.setBackgroundResource(R.drawable.slidedown);
        }
    }

    /** The sub-category panel: shows the list it is given. */
    static final class SubCategoryView {
        private final SubCategoryActivity activity;

        SubCategoryView(SubCategoryActivity activity) {
            this.activity = activity;
        }

        void setSubCategories(ArrayList<SubCategory> subCategories) {
            // The adapter gets this list by reference and redraws. selectedIndex is left as is,
            // and showSavedSubCategory clamps it to the new count.
            activity.subCategoryAdapter.subCategories = subCategories;
            activity.subCategoryAdapter.notifyDataSetChanged();
        }
    }
}
