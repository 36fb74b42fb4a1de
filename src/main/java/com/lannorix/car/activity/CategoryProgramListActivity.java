/*
 * Shows the programs of one category group as a paged, pull-up-to-load album list, with a grid of
 * subcategories that can be picked to filter it. onCreate adds an "all" entry at the front of the
 * group's subcategories and shifts the incoming index to match. It then puts one shared adapter
 * and click listener on two grids: one inside the list header and one in a collapsible head panel
 * above the list. loadData requests a page for the selected subcategory whenever the list is
 * pulled up. The scroll callbacks and toggleSubCateGv keep the toggle button icon, the top bar's
 * opacity and the head panel's height in step with how far the list has scrolled.
 */
package com.lannorix.car.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.adapter.CategoryAlbumRowAdapter;
import com.lannorix.car.util.UiUtils;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.model.SubCategory;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class CategoryProgramListActivity extends BaseActivity implements
	AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    
    private AdapterView.OnItemClickListener subItemClickListener = new CategoryProgramItemClickListener(this);
    CategoryGroup categoryGroup;
    private int selectedIndex;
    private TextView selectedSubText;
    View loadingView;
    View networkProblemView;
    Button toggleSubButton;
    int headerViewsCount;
    PullToRefreshListView pullListView;
    SubCategoryAdapter subCategoryAdapter;
    
    private View headLayout;
    private int headHeight;
    /**
     * Stores the group under its class's simple name and the index under
     * "selectedSubcategoryIndex"; onCreate reads both extras back with these same keys.
     */
    public static void launch(Context context, CategoryGroup category, int selectedSubcategoryIndex){
    	Intent intent = new Intent(context, CategoryProgramListActivity.class);
    	intent.putExtra(CategoryGroup.class.getSimpleName(), category);
    	intent.putExtra("selectedSubcategoryIndex", selectedSubcategoryIndex);
    	context.startActivity(intent);
    }
    
    
    int pageNumber = 1;
    ArrayList<Album> albums = new ArrayList<Album>();
    CategoryAlbumRowAdapter albumAdapter;

    ApiCallback apiCallback = new ProgramListRequestCallback(this);
    
    /**  无透明度的上部布局*/
    private View topLayout;
    
    private GridView subCategoryGrid;
	private GridView headSubCategoryGrid;
	View headerView;
	private int screenHeight;
	AbsListView.LayoutParams layoutParams;
	
	/**
	 * Reads the panel's height once and keeps the first non-zero value. hideSubCategory shrinks
	 * the panel to 0, and toggleSubCateGv still needs this cached full height to expand it again.
	 */
	private int getHeadHeight() {
		if (headHeight == 0)
			headHeight = headLayout.getHeight();
		return headHeight;
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    	screenHeight = getResources().getDisplayMetrics().heightPixels;
    	setContentView(R.layout.activity_category_program_list);
    	
    	pullListView = (PullToRefreshListView) findViewById(R.id.categoryProgram_lv_pros);
    	headerView = LayoutInflater.from(this).inflate(R.layout.head_category_program_list, null);
    	    
    	subCategoryGrid = (GridView) findViewById(R.id.sub_category);
    	headSubCategoryGrid = (GridView) headerView.findViewById(R.id.sub_category);
    	networkProblemView = headerView.findViewById(R.id.categoryProgram_inc_network_problem);
        loadingView = headerView.findViewById(R.id.categoryProgram_pb_loading);
        selectedSubText = (TextView) findViewById(R.id.categoryProgram_tv_selectedSub);
        toggleSubButton = (Button) findViewById(R.id.categoryProgram_btn_ToggleSub);
        headLayout = findViewById(R.id.categoryProgram_inc_head);
        topLayout = findViewById(R.id.categoryProgram_rl_Top);
        // The top bar starts fully transparent; the scroll callbacks switch its alpha between 0
        // and 255.
        topLayout.getBackground().setAlpha(0);
        
        Intent intent = getIntent();
        // Without the group extra, the method stops after finding the views: no grid, adapter,
        // listener or request is set up.
        if (intent.getSerializableExtra(CategoryGroup.class.getSimpleName())==null)
        	return;
    	// A missing index defaults to -1, so after the increment below it selects the inserted
    	// "all" entry.
    	selectedIndex = getIntent().getIntExtra("selectedSubcategoryIndex", -1);
    	categoryGroup = (CategoryGroup) intent
    			.getSerializableExtra(CategoryGroup.class.getSimpleName());
        
        // Index 0 becomes the "all" entry, with id -1, so every incoming index moves up by one;
        // for example, 2 becomes 3.
        categoryGroup.getSubCategories()
        		.add(0, new SubCategory(-1, getResources().getString(R.string.all)));
        selectedIndex++;
        // Both grids share this one adapter, so a selection made in either grid shows in both.
        subCategoryAdapter = new SubCategoryAdapter(this, categoryGroup.getSubCategories(), selectedIndex);
        setupGrid(headSubCategoryGrid);
        setupGrid(subCategoryGrid);
        ListView listView=pullListView.getRefreshableView();
        listView.addHeaderView(headerView);
        pullListView.setShowIndicator(false);
        pullListView.setOnRefreshListener(this);
        
        albumAdapter = new CategoryAlbumRowAdapter(this, albums);
        albumAdapter.setScreenWidth(UiUtils.getScreenWidth(this));
        pullListView.setAdapter(albumAdapter);
        // Only pull-from-end is enabled, so onPullUpToRefresh loads more and onPullDownToRefresh
        // is never reached.
        pullListView.setMode(Mode.PULL_FROM_END);
        loadData();
        pullListView.setOnScrollListener(this);
        // This is read after the header is added, so the count covers it. A first visible position
        // at or past this count means the header has scrolled off.
        headerViewsCount = ((ListView)pullListView.getRefreshableView()).getHeaderViewsCount();
        updateSelectedTitle(selectedIndex);
        networkProblemView.setOnClickListener(new CategoryRetryClickListener(this));
        // The header fills the screen minus the top bar, the status bar and 80dp. For example,
        // 1920 - 150 - 75 - 240 (80dp at density 3) = 1455 px.
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 
        		screenHeight-topLayout.getHeight()
        		-UiUtils.getStatusBarHeight(getApplicationContext())-UiUtils.dpToPx(this, 80.0F));
        headerView.setLayoutParams(layoutParams);
        albumAdapter.listener=new AlbumOpenCallback(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once the header has scrolled off and the panel is closed, the icon becomes slidedown and
        // the bar turns opaque; while the header is in view, the icon is slideup and the bar is
        // transparent.
        if(((ListView)pullListView.getRefreshableView()).getFirstVisiblePosition()>=headerViewsCount){
        	if (headLayout.getVisibility()!=View.VISIBLE 
        			|| headLayout.getHeight() == 0) {
            	toggleSubButton.setBackgroundResource(R.drawable.slidedown);
            	topLayout.getBackground().setAlpha(255);
        	}
        } else {
        	toggleSubButton.setBackgroundResource(R.drawable.slideup);
        	topLayout.getBackground().setAlpha(0);
        }
    	
        switch (scrollState) {
		case SCROLL_STATE_TOUCH_SCROLL:
        	// Dragging the list closes an open panel without scrolling, so the panel never covers
        	// rows while the user drags.
        	if (headLayout.getVisibility()==View.VISIBLE 
        			&& headLayout.getHeight() > 0)
        		hideSubCategory(false);   
            break;
        case SCROLL_STATE_FLING:
            break;
        case SCROLL_STATE_IDLE:
        	break;
		default:
			break;
		}
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // Repeats the icon and opacity update on every scroll, so the bar follows flings as well
        // as touch scrolls.
        if(((ListView)pullListView.getRefreshableView()).getFirstVisiblePosition()>=headerViewsCount){
        	if (headLayout.getVisibility()!=View.VISIBLE 
        			|| headLayout.getHeight() == 0) {
            	toggleSubButton.setBackgroundResource(R.drawable.slidedown);
            	topLayout.getBackground().setAlpha(255);
        	}
        } else {
        	toggleSubButton.setBackgroundResource(R.drawable.slideup);
        	topLayout.getBackground().setAlpha(0);
        }
	}
    
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	
    }
    
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	loadData();
    }

    /**
     * Sends the group's category id, the selected subcategory's id (-1 for "all") and pageNumber.
     * The result arrives in apiCallback.
     */
    final void loadData() {
	networkProblemView.setVisibility(View.GONE);
	loadingView.setVisibility(View.VISIBLE);
	ApiProvider
		.getApiConfig()
		.requestProgramList(
			this,
            categoryGroup.getCategory().getId(),
			subCategoryAdapter.subCategories.get(subCategoryAdapter.selectedPosition).getId(),
			pageNumber, 2, apiCallback);
    }

    /**
     * 
     * 隐藏分类二级目录
     * @param tag  true表示伴随滚动监听条得到滚动，false表示仅仅隐藏布局
     */
    void hideSubCategory( boolean tag) {
    	// Does nothing when the panel is already closed or hidden.
    	if(headLayout.getHeight()!=0&&headLayout.getVisibility()==View.VISIBLE){
    		UiUtils.animateViewHeight(headLayout, getHeadHeight(), 0);
    		if(tag)
    			((ListView)pullListView.getRefreshableView()).smoothScrollBy(getHeadHeight(), 200);
            toggleSubButton.setBackgroundResource(R.drawable.slidedown);
            topLayout.getBackground().setAlpha(255);
		}		
	}
    
	public void toggleSubCateGv(View view) {
		
		// There are three cases once the header is off screen. An open panel closes. A closed
		// panel reopens only when the list is strictly past the header. At exactly the header
		// count, the list instead goes back to the top.
		if(((ListView)pullListView.getRefreshableView())
				.getFirstVisiblePosition()>=headerViewsCount){
			if(headLayout.getVisibility()==View.VISIBLE&&
					headLayout.getHeight()!=0){
				hideSubCategory(true);
			}else if(((ListView)pullListView.getRefreshableView())
					.getFirstVisiblePosition()>headerViewsCount){
				if(headLayout.getHeight()==0||
						headLayout.getVisibility()!=View.VISIBLE){
					// Grows the panel from 0 to the cached height and scrolls the list back by
					// that height, so the rows keep their place on screen.
					UiUtils.animateViewHeight(headLayout, 0 ,getHeadHeight());
					headLayout.setVisibility(View.VISIBLE);
					((ListView)pullListView.getRefreshableView()).smoothScrollBy(-getHeadHeight(), 200);
					toggleSubButton.setBackgroundResource(R.drawable.slideup);
					topLayout.getBackground().setAlpha(0);
				}
			}else{
				scrollToTop();
			}
		}else{
			// While the header is still in view, the list scrolls to the first album row, with a
			// 10 px overlap above the top.
			scrollToPosition(headerViewsCount, -10);
			toggleSubButton.setBackgroundResource(R.drawable.slidedown);
		}
    }
    
    void updateSelectedTitle(int selectedIndex) {
        // Index 0 is the inserted "all" entry, so the title shows the group's own category name
        // instead.
        if (selectedIndex == 0) {
            selectedSubText.setText(categoryGroup.getCategory().getTitle());            
        }
        else {
            SubCategory subCategory = subCategoryAdapter.getSubCategory(selectedIndex);            
            selectedSubText.setText(subCategory.getTitle());
        }
    }

    final void scrollToTop() {
        scrollToPosition(0, 0);
        toggleSubButton.setBackgroundResource(R.drawable.slideup);
    }
    
    void scrollToPosition(int position, int offset) {
        // Smooth scrolling is used on Honeycomb and later; older versions jump straight to the
        // position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((ListView)pullListView.getRefreshableView()).smoothScrollToPositionFromTop(position, offset);            
        }
        else {
            ((ListView)pullListView.getRefreshableView()).setSelectionFromTop(position, offset);
        }
    }
    
    
    /**
     * 初始化GridView属性
     */
    private void setupGrid(GridView gridView) {
    	gridView.setAdapter(subCategoryAdapter);
    	gridView.setOnItemClickListener(subItemClickListener);
        
        Resources resources = getResources();
        int columnCount = 4;
        gridView.setNumColumns(columnCount);
        
        // A row is one line of h3 text plus padding above and below, plus vertical spacing above
        // and below. For example, 18 + 2·8 + 2·4 = 42 px.
        float itemHeight = resources.getDimension(R.dimen.text_size_h3)
        		+2*resources.getDimension(R.dimen.sub_cate_item_text_padding);
        int subCateItemHeight = (int) (itemHeight
        		+ 2*resources.getDimension(R.dimen.sub_cate_grid_vertical_spacing));
        
        // The grid height is ceil(count / 4) rows. For example, 6 subcategories plus "all" = 7
        // items, giving 2 rows = 84 px. Both grids share the adapter, so the head grid's count
        // serves for either one.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        												 (int)(Math.ceil(headSubCategoryGrid.getCount()/4f) 
        												 * subCateItemHeight));
        gridView.setLayoutParams(layoutParams);
    }
}
