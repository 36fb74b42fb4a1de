/*
 * Panel slide listener that turns panel expansion into onEnterEditMode and collapse into
 * onExitEditMode; slide progress is ignored, so subclasses react only to the two settled states.
 */
package com.lannorix.car.widget;

import android.view.View;

/**
 * 面板监听：面板展开时 onEnterEditMode，收起时 onExitEditMode，两者成对出现。
 */
public abstract class EditModeListener implements SlidingUpPanelLayout.PanelSlideListener {

    public EditModeListener() {
    }

    public abstract void onEnterEditMode();

    public abstract void onExitEditMode();

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelExpanded(View panel) {
        onEnterEditMode();
    }

    @Override
    public void onPanelCollapsed(View panel) {
        onExitEditMode();
    }
}
