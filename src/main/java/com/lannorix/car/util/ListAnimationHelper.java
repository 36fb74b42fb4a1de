/*
 * Animates the removal of a list row and the shift of the rows around it. slideOutItem disables
 * the list and fades the row out to the right over 150 ms. Its end handler calls
 * animateListChange, which saves each other visible row's top by adapter id, runs the caller's
 * runnable so the data can change, and hooks a ListPreDrawListener that slides rows from old to
 * new tops. showToastIfHidden is a separate toast helper.
 */
package com.lannorix.car.util;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * 列表动画工具
 */
public class ListAnimationHelper
{
    private static final String TAG = ListAnimationHelper.class.getSimpleName();

    /**
     * Filled by animateListChange and read, then cleared, by ListPreDrawListener; rows only match
     * if the adapter gives an item the same id before and after the change.
     */
    static final HashMap<Long, Integer> itemTops = new HashMap<Long, Integer>();

    private static boolean isHoneycombOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @SuppressLint("NewApi")
    public static void slideOutItem(final ListView listView, final View itemView, final float itemWidth, final Runnable r)
    {
        // Blocks taps while rows move; EnableListRunnable turns the list back on after the
        // reorder.
        listView.setEnabled(false);

        if (isHoneycombOrLater())
        {
            // SlideOutEndListener resets alpha and translation afterwards, because the animator
            // leaves them changed on the view.
            itemView.animate().setDuration(150).alpha(0).translationX(itemWidth).setListener(new SlideOutEndListener(itemView, listView, r));
        }
        else
        {
            // Older platforms get the same fade and slide as a view animation, whose end listener
            // runs SlideOutRunnable to start the reorder.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, itemWidth, 0.0f, 0.0f);

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(150);

            itemView.startAnimation(animationSet);
            Runnable slideOutRunnable = new SlideOutRunnable(listView, itemView, r);
            animationSet.setAnimationListener(new RunnableAnimationListener(slideOutRunnable));
        }
    }

    @SuppressLint("NewApi")
    public static void slideInView(final View itemView, final float itemHeight, final Runnable r)
    {
        if (isHoneycombOrLater())
        {
            itemView.animate().setDuration(150);

            // With a zero offset nothing animates and r is not run.
            if (itemHeight != 0)
            {
                // The row starts offset by itemHeight and slides back to its laid-out place; for a
                // delta of 82 it begins 82 px lower.
                ObjectAnimator slideInOA = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, new float[] {itemHeight, 0.0f});

                slideInOA.setDuration(150);
                slideInOA.start();

                if (r != null)
                {
                    slideInOA.addListener(new RunnableAnimatorEndListener(r));
                }
            }
        }
        else
        {
            TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, itemHeight, 0.0f);
            animation.setDuration(150);
            itemView.startAnimation(animation);

            if (r != null)
            {
                itemView.getAnimation().setAnimationListener(new RunnableAnimationEndListener(r));
            }
        }
    }

    public static void animateListChange(final ListView listView, final View itemView, final Runnable r)
    {
        final ListAdapter adapter = listView.getAdapter();
        final int start = listView.getFirstVisiblePosition();

        for (int i = 0, j = listView.getChildCount(); i < j; ++i)
        {
            View view = listView.getChildAt(i);
            long id = adapter.getItemId(start + i);
            if (view != itemView)
            {
                itemTops.put(id, view.getTop());
            }
        }
        if (r != null)
        {
            // r runs synchronously between saving the tops and the next layout, so the pre-draw
            // pass sees the changed data.
            r.run();
        }
        ViewTreeObserver viewTreeObserver = listView.getViewTreeObserver();

        // The listener fires after the new layout but before drawing, so rows can be put back at
        // their old spots without a visible jump.
        viewTreeObserver.addOnPreDrawListener(new ListPreDrawListener(viewTreeObserver, listView, adapter));
    }

    public static void showToastIfHidden(Toast toast)
    {
        if (toast == null)
        {
            return;
        }
        // Showing only when the toast view is missing or off screen keeps repeated calls from
        // queuing the same toast again.
        boolean isHidden = (toast.getView() == null) || !toast.getView().isShown();
        if (isHidden)
        {
            toast.show();
        }
    }
}
