/*
 * Builds each row of a category grid list: a large header cell for the category, then a grid of
 * sub-category cells padded with empty cells. setData stamps every group with an audio or music
 * track type, taken from the fragment's category type, before handing the list to BaseListAdapter.
 * getView reuses or creates a ProgramCategoryItemView, clears it, sets its cell sizes from the
 * screen width, then adds the header and the cells. The item view's createCellLayoutParams places
 * each cell. Every clickable cell reports its clicks to the item view, which tells the cells apart
 * by their tags.
 */
package com.lannorix.car.fragment;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.constant.AppConstants;
import com.lannorix.car.constant.Constants;
import com.lannorix.car.util.UiUtils;
import com.lannorix.car.widget.ProgramCategoryItemView;
import com.lannorix.dtpage.BaseListAdapter;
import com.lannorix.fasion.R;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.model.SubCategory;
import com.lannorix.lib.api2.util.ImageDisplayOptions;
import com.lannorix.lib.api2.util.ImageLoader2;

import java.util.List;

/**
 * 栏目列表适配器
 *
 */
final class ProgramCategoryAdapter extends BaseListAdapter<CategoryGroup> {

	final ProgramCategoryFragment fragment;

    private ProgramCategoryAdapter(ProgramCategoryFragment fragment) {
        this.fragment = fragment;
    }

    ProgramCategoryAdapter(ProgramCategoryFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public final BaseListAdapter setData(List<CategoryGroup> datas) {
        if (datas != null && !datas.isEmpty()) {
            // Only the exact value "fm" selects AUDIO. Any other value, including null, selects
            // MUSIC. A null or empty list skips the stamping and goes straight to the superclass.
            int trackType = TextUtils.equals("fm", fragment.categoryType) ? Constants.TrackType.AUDIO.getIntValue() :
                    Constants.TrackType.MUSIC.getIntValue();
            for (CategoryGroup group : datas) {
                group.setTrackType(trackType);
            }
        }
        return super.setData(datas);
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	    ProgramCategoryItemView view;
		// A recycled row is cast back to the item view, so every convertView reaching this adapter
		// must be one this method created.
		if (convertView == null) {
			view = new ProgramCategoryItemView(fragment.getActivity());
			convertView = view;
		} else {
			view = (ProgramCategoryItemView) convertView;
		}
        FragmentActivity activity = fragment.getActivity();
        CategoryGroup item = getItem(position);
        // A reused row still holds the children of its previous item, so all of them are removed
        // and rebuilt on every bind.
        view.removeAllViews();
        view.categoryGroup = item;
        view.cellSpacing = UiUtils.dpToPx(view.getContext(), 4f);
        view.cellHeight = UiUtils.dpToPx(view.getContext(), 40f);
        int screenWidth = UiUtils.getScreenWidth(activity);
        // Four columns share the screen width minus 42 dp of spacing. On a 1080 px screen where 42
        // dp comes to 126 px, each cell is (1080 - 126) / 4 = 238 px after integer division.
        view.cellWidth = (screenWidth - UiUtils.dpToPx(view.getContext(), 42.0f)) / 4;


        LinearLayout linearLayout = new LinearLayout(view.getContext());
        int padding = UiUtils.dpToPx(view.getContext(), 6.0f);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setBackgroundColor(ProgramCategoryItemView.BACKGROUND_COLOR);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(view.getContext());
        // The header image takes 3 of 5 weight shares of the header's height, and the title below
        // it takes the other 2.
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(-1, 0, 3.0f));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        ImageDisplayOptions displayOptions = new ImageDisplayOptions(R.drawable.ic_hot_default);
        displayOptions.imageConfig = AppConstants.DEFAULT_IMAGE_CONFIG;
        ImageLoader2.displayImage(item.getCategory().getImageUrl(), imageView, displayOptions);

        TextView textView = new TextView(view.getContext());
        linearLayout.addView(textView, new LinearLayout.LayoutParams(-2, 0, 2.0f));
        textView.setGravity(Gravity.TOP);
        textView.setTextSize(14f);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setText(item.getCategory().getTitle());
        // Tag -1 marks the header, which keeps it apart from the sub-category cells tagged 0 and
        // up.
        linearLayout.setTag(-1);
        linearLayout.setOnClickListener(view);

        // The header spans two cell rows plus the gap between them, so it is 2 × 40 dp + 4 dp = 84
        // dp tall.
        view.addView(linearLayout, new RelativeLayout.LayoutParams(view.cellWidth, view.cellHeight * 2 + view.cellSpacing));
        if (item.getSubCategories() == null || item.getSubCategories().isEmpty()) {
            // With no sub-categories, six empty placeholder cells keep the grid's shape.
            for (int i = 0; i < 6; i++) {
                view.addView(view.createCellView(null), view.createCellLayoutParams(i));
            }
        } else {
            // 子栏目至少占6格，超出部分补齐为4的整数倍
            int size = item.getSubCategories().size();
            if (size < 6) {
                size = 6;
            } else {
                if ((size - 6) % 4 > 0) {
                    // Seven sub-categories give (7 - 6) % 4 = 1, so size becomes (0 + 1) * 4 + 6 =
                    // 10. Ten stays at 10, and five rises to the minimum of 6.
                    size = (((size - 6) / 4 + 1)) * 4 + 6;
                }
            }

            View view1;
            for (int j = 0; j < size; j++) {
                // Positions past the real list get empty cells with no tag and no click listener,
                // so tapping them does nothing.
                if(j < item.getSubCategories().size()){
                    view1 = view.createCellView((SubCategory) item.getSubCategories().get(j));
                    view1.setTag(j);
                    view1.setOnClickListener(view);
                }else{
                    view1 = view.createCellView(null);
                }
                view.addView(view1, view.createCellLayoutParams(j));
            }
        }
		return convertView;
	}


}
