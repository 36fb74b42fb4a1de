/*
 * One-shot pre-draw pass after a list data change: for each visible row it compares the top saved
 * in ListAnimationHelper.itemTops with the new top and slides the row by the difference,
 * re-enabling the list when the first slide ends.
 */
package com.lannorix.car.util;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;

final class ListPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
  final ViewTreeObserver observer;
  final ListView listView;
  final ListAdapter adapter;

  ListPreDrawListener(ViewTreeObserver observer, ListView listView, ListAdapter adapter){
    this.observer = observer;
    this.listView = listView;
    this.adapter = adapter;
  }

  @Override
  public final boolean onPreDraw()
  {
    // Removed first so the comparison runs for one frame only.
    observer.removeOnPreDrawListener(this);

    boolean isFirstViewMovement = true;

    int firstViewIndex = listView.getFirstVisiblePosition();

    for (int i = 0; i < listView.getChildCount(); ++i)
    {
      View view = listView.getChildAt(i);
      long id = adapter.getItemId(firstViewIndex + i);
      Integer oldTop = ListAnimationHelper.itemTops.get(id);
      int top = view.getTop();

      // the item is not exists in cache
      if (oldTop == null)
      {
        // animate new view
        int height = view.getHeight() + listView.getDividerHeight();
        // A row with no saved top starts one row plus divider below, or above for the first child;
        // height 80 and divider 2 give an 82 px slide.
        oldTop = top + (i > 0 ? height : -height);
      }
      int delta = oldTop - top;
      if (delta != 0)
      {
        Runnable runnable = null;
        if (isFirstViewMovement)
        {
          // Only the first moving row re-enables the list, since every slide shares the same 150
          // ms duration.
          runnable = new EnableListRunnable(this);
        }
        ListAnimationHelper.slideInView(view, delta, runnable);
        isFirstViewMovement = false;
      }
    }

    // No row moved, so no slide will re-enable the list; do it now.
    if (isFirstViewMovement)
    {
      new EnableListRunnable(this).run();
    }

    ListAnimationHelper.itemTops.clear();
    return true;
  }
}
