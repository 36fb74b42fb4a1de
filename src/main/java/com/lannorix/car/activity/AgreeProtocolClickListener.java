/*
 * Records agreement under conf_has_agreed_protocol, then opens MainActivity and finishes the
 * protocol screen so Back does not return to it.
 */
package com.lannorix.car.activity;

import android.view.View;

import com.lannorix.car.AppConfig;

/** 同意协议 **/
final class AgreeProtocolClickListener implements View.OnClickListener {

	final ProtocolActivity_ activity;

	AgreeProtocolClickListener(ProtocolActivity_ protocolActivity_) {
		activity = protocolActivity_;
	}

	@Override
	public final void onClick(View v) {
		ProtocolActivity protocolActivity = activity;
		AppConfig.getInstance().putString2("conf_has_agreed_protocol", "true");
		MainActivity.launch(protocolActivity);
		protocolActivity.finish();
	}
}
