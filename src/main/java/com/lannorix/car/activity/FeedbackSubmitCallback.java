/*
 * When a() is called, clears the feedback text, shows a thank-you toast and finishes the feedback
 * screen.
 */
package com.lannorix.car.activity;

import android.widget.Toast;

final class FeedbackSubmitCallback implements com.umeng.fb.model.e {

    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.feedbackEditText.getEditableText().clear();
        Toast.makeText(activity, "感谢您宝贵的意见和建议，我们会继续努力O(∩_∩)O", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
