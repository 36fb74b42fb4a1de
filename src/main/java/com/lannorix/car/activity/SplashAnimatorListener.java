/*
 * Splash animation end handler that closes the splash screen and routes the user onward. If the
 * enterAppGuidePlayed setting is enabled it opens MainActivity; otherwise it builds five guide
 * pages, picking the first four backgrounds by launchTarget, and starts GuideActivity_ with them.
 */
package com.lannorix.car.activity;

import android.animation.Animator;
import android.text.TextUtils;

import com.lannorix.car.bean.GuideEntry;
import com.lannorix.fasion.R;

import java.util.ArrayList;
import java.util.List;

final class SplashAnimatorListener implements Animator.AnimatorListener {
    final SplashActivity activity;

    SplashAnimatorListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // finish only marks the splash for closing; the code below still runs and starts the next
        // screen from this context.
        activity.finish();

        // The same key is given to every guide page, and the setting under it decides whether the
        // guide shows at all.
        final String key = "enterAppGuidePlayed";
        if (activity.settings.isConfigEnabled(key)) {
            MainActivity.launch(activity);
        } else {
            List<GuideEntry> guideGroup = new ArrayList<GuideEntry>();
            // A launchTarget equal to xiaomi swaps in the _xiaomi backgrounds for pages one to
            // four; the text images stay the same.
            if (TextUtils.equals(activity.launchTarget, "xiaomi")) {
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_1_xiaomi, R.drawable.text_guide_1, "", key));
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_2_xiaomi, R.drawable.text_guide_2, "", key));
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_3_xiaomi, R.drawable.text_guide_3, "", key));
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_4_xiaomi, R.drawable.text_guide_4, "", key));
            } else {
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_1, R.drawable.text_guide_1, "", key));
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_2, R.drawable.text_guide_2, "", key));
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_3, R.drawable.text_guide_3, "", key));
                guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_4, R.drawable.text_guide_4, "", key));
            }
            // The fifth page is shared by both variants and is the only one with
            // SplashActivity.LaunchActivityCallBackImpl attached.
            guideGroup.add(new GuideEntry(R.layout.fragment_enter_app_guide, R.drawable.bg_guide_5, R.drawable.text_guide_5, "", key)
                    .setLaunchActivityCallBack(new SplashActivity.LaunchActivityCallBackImpl()));
            GuideActivity_.intentBuilder(activity)
                    .guideEntries(guideGroup)
                    .start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
