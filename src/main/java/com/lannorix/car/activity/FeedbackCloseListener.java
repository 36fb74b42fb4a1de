/*
 * Closes the feedback screen by finishing its activity when the bound view is clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class FeedbackCloseListener implements View.OnClickListener {

  final FeedbackActivity activity;

  FeedbackCloseListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.finish();
  }
}
