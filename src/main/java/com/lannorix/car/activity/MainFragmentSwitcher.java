/*
 * Switches the main screen's content for each menu choice. Each fragment is built on its first
 * selection and kept in a field on the activity, so later selections reuse the same instance.
 * MainActivity.switchFragment then moves from currentFragment to that instance.
 */
package com.lannorix.car.activity;

import com.lannorix.car.fragment.MenuCallback;
import com.lannorix.car.fragment.ProgramCategoryFragment_;
import com.lannorix.car.fragment.SettingFragment;
import com.lannorix.car.fragment.SquareFragment_;

final class MainFragmentSwitcher implements MenuCallback {

  final MainActivity activity;

  MainFragmentSwitcher(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRecommendation() {
    if (activity.squareFragment == null) {
      activity.squareFragment = SquareFragment_.builder().buildFragment();
    }
    MainActivity.switchFragment(activity, activity.currentFragment, activity.squareFragment);
  }

  @Override
  public void onRadioCategory() {
    if (activity.audioFragment == null) {
      // Both category screens use ProgramCategoryFragment_. They differ only by category type: fm
      // here and music in onSceneSong.
      activity.audioFragment = ProgramCategoryFragment_
          .builder()
          .setCategoryType("fm")
          .build();
    }
    MainActivity.switchFragment(activity, activity.currentFragment, activity.audioFragment);
  }

  @Override
  public void onSceneSong() {
    if (activity.radioFragment == null) {
      activity.radioFragment = ProgramCategoryFragment_
          .builder()
          .setCategoryType("music")
          .build();
    }
    MainActivity.switchFragment(activity, activity.currentFragment, activity.radioFragment);
  }

  @Override
  public void onSettings() {
    if (activity.historyFragment == null) {
      // The settings screen is a plain SettingFragment, created directly rather than through a
      // builder.
      activity.historyFragment = new SettingFragment();
    }
    MainActivity.switchFragment(activity, activity.currentFragment, activity.historyFragment);
  }
}
