/*
 * Drops clicks that arrive within 800 ms of the last accepted one, using a strict comparison, so a
 * click at 500 ms is ignored while one at 900 ms runs onThrottledClick.
 */
package com.lannorix.car.util;

import android.view.View;

public abstract class ThrottledClickListener
  implements View.OnClickListener
{
  private long intervalMillis = 800L;
  private long lastClickTime = 0L;

  @Override
  public final void onClick(View view)
  {
    long l = System.currentTimeMillis();
    if (l - this.lastClickTime > this.intervalMillis)
    {
      this.lastClickTime = l;
      onThrottledClick();
    }
  }

  public abstract void onThrottledClick();
}
