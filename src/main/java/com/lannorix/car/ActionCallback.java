/*
 * Single callback run when the user confirms a bind or bind-change dialog.
 */
package com.lannorix.car;

public interface ActionCallback {
	void onConfirm();
}
