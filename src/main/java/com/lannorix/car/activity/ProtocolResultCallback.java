/*
 * Routes fresh, cached and finished responses alike to ProtocolActivity.onProtocolLoaded, so that
 * handler may see the same request more than once; errors are ignored.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class ProtocolResultCallback extends ApiCallback {

	final ProtocolActivity activity;

	ProtocolResultCallback(ProtocolActivity protocolActivity) {
		activity = protocolActivity;
	}

	@Override
	public final void onResponse(ApiResponse response) {
		ProtocolActivity.onProtocolLoaded(activity, response);
	}

	@Override
	public final void onCached(ApiResponse response) {
		ProtocolActivity.onProtocolLoaded(activity, response);
	}

	@Override
	public final void onFinished(ApiResponse response) {
		ProtocolActivity.onProtocolLoaded(activity, response);
	}

	@Override
	public final void onError(ApiResponse response) {
	}
}
