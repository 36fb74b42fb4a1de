/*
 * Re-enables the list that slideOutItem disabled, either after the first row slide ends or at once
 * when no row moves.
 */
package com.lannorix.car.util;

final class EnableListRunnable implements Runnable
{
  final ListPreDrawListener preDrawListener;

  EnableListRunnable(ListPreDrawListener preDrawListener){
    this.preDrawListener = preDrawListener;
  }
  
  @Override
  public final void run()
  {
    preDrawListener.listView.setEnabled(true);
  }
}
