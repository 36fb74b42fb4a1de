/*
 * Runs when the older-platform slide-out animation ends and hands the row, list and caller's
 * runnable to animateListChange, which animates the remaining rows.
 */
package com.lannorix.car.util;

import android.view.View;
import android.widget.ListView;

final class SlideOutRunnable implements Runnable
{
  final boolean useReorder;
  final ListView listView;
  final View itemView;
  final Runnable endAction;

  SlideOutRunnable(ListView listView, View itemView, Runnable endAction){
    this.useReorder = true;
    this.listView = listView;
    this.itemView = itemView;
    this.endAction = endAction;
  }

  @Override
  public final void run()
  {
    if (useReorder) {
      ListAnimationHelper.animateListChange(listView, itemView, endAction);
    } else {
      listView.setEnabled(true);
    }
  }
}
