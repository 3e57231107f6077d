/*
 * Builds a folder password prompt whose confirm and cancel buttons and cancel action are tied to
 * listeners given this object and a callback. checkPassword then compares the entered text with
 * the folder's password and shows a toast on mismatch. Each createDialog call inflates a fresh
 * view and dialog, replacing the ones kept from the previous call. dismiss and checkPassword act
 * on whatever the latest createDialog produced.
 */
package com.daldato.launcher2.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.folder.SecureItemInfo;

class FolderPasswordDialog {

	private AlertDialog.Builder mBuilder = null;
	private Context mContext = null;

	private View passwordView = null;

	private SecureItemInfo folderInfo;

	private Dialog mDialog = null;

	public Dialog createDialog(Context context, SecureItemInfo folderInfo,
			DialogCallback callback) {
		// The builder is shared across calls, so the title, the cancel listener and its callback,
		// and mContext all come from the first call only.
		if (null == mBuilder) {
			mBuilder = new AlertDialog.Builder(context);
			mBuilder.setIcon(0);
			mBuilder.setTitle(context.getString(R.string.dialog_folder_record_password_title));
			mBuilder.setCancelable(true);
			mBuilder.setOnCancelListener(new SecondaryCancelListener(this,
					callback));
			mContext = context;
		}

		this.folderInfo = folderInfo;

		passwordView = View.inflate(context,
				R.layout.folder_password_edittext, null);
		EditText editText = (EditText) passwordView
				.findViewById(R.id.password_edit);
		// Clearing the field means every newly created dialog starts with empty input.
		editText.setText("");

		((Button) passwordView.findViewById(R.id.folder_password_edit_confirm))
				.setOnClickListener(new SecondaryConfirmClickListener(this,
						callback));
		((Button) passwordView.findViewById(R.id.folder_password_edit_cancel))
				.setOnClickListener(new SecondaryCancelClickListener(this,
						callback));

		mBuilder.setView(passwordView);
		mDialog = mBuilder.create();
		return mDialog;
	}

	final boolean checkPassword(DialogCallback callback) {
		EditText editText = (EditText) passwordView
				.findViewById(R.id.password_edit);
		String input = editText.getText().toString();
		// A mismatch returns false after the toast; an exact match returns true with no message.
		if (!folderInfo.password.equals(input)) {
			ToastUtil.showToastResource(mContext,
					R.string.toast_folder_password_unmatch,
					Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	final void dismiss() {
	    mDialog.dismiss();
	}

}
