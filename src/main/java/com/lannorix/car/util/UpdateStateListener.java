/*
 * Callback through which UpdateChecker reports whether an update was offered.
 */
package com.lannorix.car.util;

public interface UpdateStateListener{
	/** 升级检查结果的回调 */
  public void onUpdateChecked(boolean updateAvailable);
}
