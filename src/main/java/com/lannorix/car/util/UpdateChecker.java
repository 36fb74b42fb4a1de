/*
 * Checks the server for a newer version and shows the matching dialog. One shared instance is
 * used; checkUpdate stores the context and settings, then sends a /version request with the
 * install channel, and UpdateCheckCallback reads the reply parsed by UpdateParser. The callback
 * fills downloadUrl and updateContent and calls showUpdateDialog or showCheckResult, which both
 * need the context set by checkUpdate, so checkUpdate must run first.
 */
package com.lannorix.car.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.car.AppConfig;
import com.lannorix.car.BaseApplication;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.car.widget.DialogBuilder;
import com.lannorix.car.widget.NegativeClickListener;
import com.lannorix.car.widget.PositiveClickListener;
import com.lannorix.car.widget.UpdateDialog;
import com.lannorix.fasion.R;
import com.lannorix.lib.ApiProvider;
import com.lannorix.lib.api2.ApiConfig;
import com.lannorix.lib.api2.ApiRequest;
import com.lannorix.lib.api2.model.Update;
import com.lannorix.lib.api2.parser.UpdateParser;
import com.lannorix.lib.util.DurationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级检查器。
 */
public final class UpdateChecker {

	/**
	 * Set on each checkUpdate call; used to build every dialog and by DownloadClickListener.
	 */
	Context context;
	private Dialog promptDialog;
	private UpdateDialog updateDialog;
	/**
	 * Optional; the callback checks for null before reporting.
	 */
	public UpdateStateListener stateListener;

	/**
	 * Filled by UpdateCheckCallback from the server reply.
	 */
	String downloadUrl = "";
	String updateContent = "";
	private String statusText = "";
	AppConfig settings;

    // ---------------------- 单例部分 ------------------------
    private static UpdateChecker instance;
    /**
     * Lazily creates the one instance on first call.
     */
    public static UpdateChecker getInstance(){
        if(instance == null){
            instance = new UpdateChecker();
        }
        return instance;
    }

	/**
	 * 检查升级
	 * 
	 * @param isAbout
	 *            是否在关于界面检查升级
	 */
	public final void checkUpdate(Context pContext, final boolean isAbout) {

		this.context = pContext;
		settings = AppConfig.getInstance();

		// The channel comes from app metadata; String.valueOf turns a null into the text "null"
		// rather than failing.
		String fromChannel = BaseApplication.instance
				.getMetaData("UMENG_CHANNEL");
		ApiConfig config = ApiProvider.getApiConfig();
		UpdateCheckCallback callback = new UpdateCheckCallback(this, isAbout);
		Map<String, String> params = new HashMap<String, String>();
		params.put("from_channel", String.valueOf(fromChannel));
		ApiRequest request = new ApiRequest(context, config.host).prepare(
				config.getUrl("/version"), params);
		// The parser turns the reply into an Update, which the callback reads from response.data.
		request.parser = new UpdateParser();
		request.execute(callback);

	}

	/**
	 * 显示检查结果对话框。
	 * 
	 * @param state
	 *            0为获取成功，1为获取失败
	 */
	final void showCheckResult(int state) {
		// Only one result dialog is kept: an earlier one is dismissed before the new one is made.
		if (promptDialog != null) {
			promptDialog.dismiss();
			promptDialog = null;
		}
		CarDialogBuilder builder = new CarDialogBuilder(context);
		builder.setTitle(R.string.setting_version_update_prompt_message);
		if (state == 0) {
			// 提示已是最新版本
			builder.setMessage(R.string.setting_version_update_current_is_newest);
		} else if (state == 1) {
			// 提示升级失败
			builder.setMessage(R.string.setting_version_update_check_failed);
		}
		builder.setPositiveButton(R.string.common_confirm, null);
		promptDialog = builder.create();
		promptDialog.show();
	}

	final void showUpdateDialog(final Update data, boolean forceUpdate) {

		// The dialog is wired by hand from the dialog_update layout; the builder only holds the
		// texts, listeners and views that PositiveClickListener and NegativeClickListener receive.
		DialogBuilder builder = new DialogBuilder(context);
		builder.title = (String) builder.context
				.getText(R.string.home_update_dialog_title);
		builder.message = updateContent;
		builder.positiveText = (String) builder.context.getText(R.string.home_update_dialog_positive);
		builder.positiveListener = new DownloadClickListener(this, data);
		// A forced update offers exit instead of the usual decline text.
		builder.negativeText = forceUpdate ? (String) builder.context.getText(R.string.exit)
				: (String) builder.context
						.getText(R.string.home_update_dialog_negative);
		builder.negativeListener = new ExitClickListener(this, forceUpdate);
		
		LayoutInflater inflater = (LayoutInflater) builder.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		UpdateDialog dialog = new UpdateDialog(builder.context);

		builder.contentView = inflater
				.inflate(R.layout.dialog_update, null);

		builder.titleView = (TextView) builder.contentView.findViewById(R.id.update_dialog_title);
		builder.messageView = (TextView) builder.contentView.findViewById(R.id.update_dialog_content);
		builder.positiveButton = (Button) builder.contentView.findViewById(R.id.update_dialog_positive);
		builder.negativeButton = (Button) builder.contentView.findViewById(R.id.update_dialog_negative);
		
		// Each text is set only when DurationUtil.isEmpty rejects it and the layout has the
		// matching view.
		if (!DurationUtil.isEmpty(builder.title) && builder.titleView != null) {
			builder.titleView.setText(builder.title);
		}
		if (!DurationUtil.isEmpty(builder.message) && builder.messageView != null) {
			builder.messageView.setText(builder.message);
		}
		if (!DurationUtil.isEmpty(builder.positiveText) && builder.positiveButton != null) {
			builder.positiveButton.setText(builder.positiveText);
			if (builder.positiveListener != null) {
				builder.positiveButton.setOnClickListener(new PositiveClickListener(builder, dialog));
			}
		}
		if (!DurationUtil.isEmpty(builder.negativeText) && builder.negativeButton != null) {
			builder.negativeButton.setText(builder.negativeText);
			if (builder.negativeListener != null) {
				builder.negativeButton.setOnClickListener(new NegativeClickListener(builder, dialog));
			}
		}
		if (builder.contentView != null) {
			dialog.setContentView(builder.contentView);
		}

		updateDialog = dialog;

		// A forced update cannot be cancelled with the back key, so only the two buttons close it.
		updateDialog.setCancelable(!forceUpdate);
		updateDialog.show();
	}

}
