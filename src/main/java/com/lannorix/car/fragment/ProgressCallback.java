/*
 * Single-method callback that receives an integer position value.
 */
package com.lannorix.car.fragment;

public interface ProgressCallback {
	void onPosition(int position);
}
