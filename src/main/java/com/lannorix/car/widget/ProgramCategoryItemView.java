/*
 * Lays out a category row as absolutely positioned cells inside a RelativeLayout. Positions come
 * from the cell size and spacing fields, which must be set before createCellLayoutParams is
 * called. The view creates the text cells and their layout params, and when it is the click
 * listener of a view tagged with an Integer, it opens the category list for that tag.
 */
package com.lannorix.car.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.car.activity.CategoryProgramListActivity;
import com.lannorix.lib.api2.model.CategoryGroup;
import com.lannorix.lib.api2.model.SubCategory;

/**
 * 分类页的一行：4 列的格子，第一列的头格占两行显示分类，其余格子是子分类。
 * 点击头格（tag -1）或子分类格（tag 为序号）打开该分类的节目列表。
 */
public class ProgramCategoryItemView extends RelativeLayout implements View.OnClickListener {

    /** 格子背景色 */
    public static int BACKGROUND_COLOR = Color.WHITE;

    public CategoryGroup categoryGroup;
    public int cellSpacing;
    public int cellHeight;
    public int cellWidth;

    public ProgramCategoryItemView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F,
                getResources().getDisplayMetrics());
        // Horizontal padding is three times the vertical: 15 dp at the sides and 5 dp at top and
        // bottom.
        setPadding(padding * 3, padding, padding * 3, padding);
    }

    /** 子分类格；subCategory 为 null 时是空白格 */
    public View createCellView(SubCategory subCategory) {
        TextView cell = new TextView(getContext());
        cell.setBackgroundColor(BACKGROUND_COLOR);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        cell.setTextColor(Color.parseColor("#333333"));
        if (subCategory != null) {
            cell.setText(subCategory.getTitle());
        }
        return cell;
    }

    /**
     * 第 index 个子分类格的位置：前 6 格排在头格右边的两行（每行 3 格），之后每行 4 格。
     */
    public RelativeLayout.LayoutParams createCellLayoutParams(int index) {
        int row;
        int column;
        // Index 4 gives row 1, column 2; index 6 starts row 2 at column 0, and index 11 gives row
        // 3, column 1.
        if (index < 6) {
            row = index / 3;
            column = index % 3 + 1;
        } else {
            row = 2 + (index - 6) / 4;
            column = (index - 6) % 4;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        // Margins place the cell from the top-left of the content area; with width 100 and spacing
        // 10, column 2 starts 220 px in.
        params.leftMargin = column * (cellWidth + cellSpacing);
        params.topMargin = row * (cellHeight + cellSpacing);
        return params;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views without an Integer tag, or before categoryGroup is set, are ignored.
        if (categoryGroup != null && v.getTag() instanceof Integer) {
            CategoryProgramListActivity.launch(getContext(), categoryGroup, (Integer) v.getTag());
        }
    }
}
