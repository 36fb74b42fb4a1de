/*
 * Opens the feedback screen through FeedbackActivity_'s intent builder whenever the bound view is
 * clicked.
 */
package com.lannorix.car.activity;

import android.view.View;

final class FaqFeedbackClickListener implements View.OnClickListener {

  final FaqActivity_ activity;

  FaqFeedbackClickListener(FaqActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    FeedbackActivity_.intentBuilder(activity).start();
  }
}
