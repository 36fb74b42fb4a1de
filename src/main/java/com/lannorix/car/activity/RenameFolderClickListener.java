/*
 * Dialog button listener that renames a scanned result folder using the text typed into the
 * dialog's edit field. It checks for a duplicate name first and then for an invalid length, shows
 * a toast for whichever fails first, and dismisses the dialog only when both checks pass.
 */
package com.lannorix.car.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lannorix.car.scan.ResultFolder;
import com.lannorix.car.util.DialogUtils;
import com.lannorix.car.widget.CarDialogBuilder;
import com.lannorix.fasion.R;

final class RenameFolderClickListener implements DialogInterface.OnClickListener {
	final CarDialogBuilder dialogBuilder;
	final ScanningResultFolderActivity activity;
	final ResultFolder folder;

	RenameFolderClickListener(ScanningResultFolderActivity scanningresultfolderactivity, CarDialogBuilder cardialogbuilder, ResultFolder resultfolder) {
		activity = scanningresultfolderactivity;
		dialogBuilder = cardialogbuilder;
		folder = resultfolder;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// The typed text is trimmed before any check, so the name is stored without surrounding
		// spaces.
		String s = (dialogBuilder.editText != null ? dialogBuilder.editText.getText().toString() : null).trim();
		if (ScanningResultFolderActivity.isAlbumNameUsed(activity, folder, s)) {
			Toast.makeText(activity, R.string.scanning_result_folder_toast_reduplicated_name, Toast.LENGTH_SHORT).show();
		} else if (ScanningResultFolderActivity.isInvalidNameLength(s)) {
			Toast.makeText(activity, R.string.scanning_result_folder_toast_illegal_length, Toast.LENGTH_SHORT).show();
		} else {
			// Dismissal is requested only on success, and only then is the folder renamed. Calling
			// notifyDataSetChanged redraws the list rows with the new name.
			DialogUtils.dismissInterface(dialoginterface);
			folder.setAlbumName(s);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
