/*
 * Panel slide listener that maps an expanded panel to onEditStart and a collapsed one to onEditEnd
 * and ignores slide offsets in between; subclasses supply only those two methods.
 */
package com.lannorix.car.widget;

import android.view.View;

/**
 * 面板监听：面板展开时 onEditStart，收起时 onEditEnd，两者成对出现。
 */
public abstract class EditModeCallback implements SlidingUpPanelLayout.PanelSlideListener {

    public abstract void onEditStart();

    public abstract void onEditEnd();

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelExpanded(View panel) {
        onEditStart();
    }

    @Override
    public void onPanelCollapsed(View panel) {
        onEditEnd();
    }
}
