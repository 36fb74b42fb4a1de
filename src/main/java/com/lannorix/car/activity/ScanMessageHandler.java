/*
 * Handler callback that turns scan events, posted by ScanningActivityScanListener as message codes
 * 1 to 4, into UI changes on ScanningActivity. Messages that arrive after the activity has started
 * finishing are ignored, but they still count as handled.
 */
package com.lannorix.car.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.lannorix.car.scan.Result;
import com.lannorix.car.util.DebugLog;
import com.lannorix.fasion.R;

final class ScanMessageHandler implements Handler.Callback {
	final ScanningActivity activity;

	ScanMessageHandler(ScanningActivity scanningactivity) {
		activity = scanningactivity;
	}

	@Override
	public final boolean handleMessage(Message message) {
		if (!activity.isFinishing()) {
			if (message.what == 1) {
				DebugLog.logDebug("ScanningActivity");
			} else if (message.what == 2) {
				// Code 2 carries the percent in arg1, shown inside a coloured font tag, and the
				// current file name in obj. Both strings are rendered as HTML.
				activity.tvScanInfo.setText(Html.fromHtml(activity.getString(R.string.scanning_progress, new Object[] { (new StringBuilder()).append("<font color='#ff4200'>").append(message.arg1).append("%</font>").toString() })));
				activity.tvScanFile.setText(Html.fromHtml(activity.getString(R.string.scanning_file, new Object[] { message.obj })));
			} else if (message.what == 3) {
				// Code 3 carries the Result. A null result or one with no folders shows a toast.
				// Otherwise the folder result screen opens. The scanning screen finishes in both
				// cases.
				if (message.obj == null || ((Result) message.obj).folders.isEmpty()) {
					Toast.makeText(activity, R.string.scanning_toast_no_file, Toast.LENGTH_SHORT).show();
				} else {
					ScanningResultFolderActivity.start(activity, (Result) message.obj);
				}
				activity.finish();
				DebugLog.logDebug("ScanningActivity");
			} else if (message.what == 4) {
				DebugLog.logDebug("ScanningActivity");
			}
		}
		// Returns true in every case so the Handler does not also pass the message to its own
		// handleMessage.
		return true;
	}
}
