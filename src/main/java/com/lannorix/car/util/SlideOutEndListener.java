/*
 * End handler of the property-animator slide-out: it restores the row's alpha and X offset, then
 * starts the list reorder through animateListChange.
 */
package com.lannorix.car.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ListView;

final class SlideOutEndListener extends AnimatorListenerAdapter
{
  final boolean useReorder;
  final View itemView;
  final ListView listView;
  final Runnable endAction;

  SlideOutEndListener(View itemView, ListView listView, Runnable endAction){
    this.useReorder = true;
    this.itemView = itemView;
    this.listView = listView;
    this.endAction = endAction;
  }

  @Override
  public final void onAnimationEnd(Animator animation)
  {
    // The animator left the row transparent and shifted right, and the list reuses row views, so
    // both are put back.
    itemView.setAlpha(1);
    itemView.setTranslationX(0);

    if (useReorder) {
      ListAnimationHelper.animateListChange(listView, itemView, endAction);
    } else {
      listView.setEnabled(true);
    }
  }
}
