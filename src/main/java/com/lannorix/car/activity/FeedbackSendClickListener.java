/*
 * Sends the typed feedback. Empty text only shows a prompt toast. Otherwise the text goes to
 * conversation.a, and the submit call with FeedbackSubmitCallback follows only when the network
 * state is not NONE.
 */
package com.lannorix.car.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lannorix.car.BaseApplication;
import com.lannorix.car.util.NetWorkUtils;

final class FeedbackSendClickListener implements View.OnClickListener {

  final FeedbackActivity_ activity;

  FeedbackSendClickListener(FeedbackActivity_ activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    FeedbackActivity activity = this.activity;
    String content = activity.feedbackEditText.getText().toString();
    if (!TextUtils.isEmpty(content)) {
      try {
        // The text is handed over before the network check, so it is passed on even when offline.
        // Any exception here or in the submit shows the generic failure toast.
        activity.conversation.a(content);
        if (BaseApplication.getNetworkState() != NetWorkUtils.NetWorkState.NONE) {
          activity.conversation.a(new FeedbackSubmitCallback(activity));
        } else {
          Toast.makeText(activity, "网络异常，内容发送失败了~~(>_<)~~", Toast.LENGTH_LONG).show();
        }
      } catch (Exception e) {
        Toast.makeText(activity, "很抱歉，内容发送失败了~~(>_<)~~", Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(activity, "先写内容再点发送哦^_^", Toast.LENGTH_LONG).show();
    }
  }
}
