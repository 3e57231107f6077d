/*
 * Shows a password prompt for a secure item and checks the typed text against that item's stored
 * password. createDialog inflates a text field with confirm and cancel buttons and attaches
 * listeners that receive this object and the callback. It also records the item that checkPassword
 * compares against. createDialog must run before checkPassword or dismiss, because both use the
 * view, item and dialog it stores.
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

class AltFolderPasswordDialog {

	private AlertDialog.Builder mBuilder = null;
	private Context mContext = null;

	private View passwordView = null;

	private SecureItemInfo folderInfo;

	private Dialog mDialog = null;

	public Dialog createDialog(Context context, SecureItemInfo folderInfo,
			DialogCallback callback) {
		// The builder, its cancel listener and mContext are set only on the first call, so later
		// calls reuse the first context and the first callback for cancel.
		if (null == mBuilder) {
			mBuilder = new AlertDialog.Builder(context);
			mBuilder.setIcon(0);
			mBuilder.setTitle(context.getString(R.string.dialog_secure_item_record_password_title));
			mBuilder.setCancelable(true);
			mBuilder.setOnCancelListener(new DialogCancelListener(this,
					callback));
			mContext = context;
		}

		this.folderInfo = folderInfo;

		passwordView = View.inflate(context,
				R.layout.alt_folder_password_edittext, null);
		EditText editText = (EditText) passwordView
				.findViewById(R.id.text4);
		editText.setText("");

		((Button) passwordView.findViewById(R.id.folder_password_edit_confirm))
				.setOnClickListener(new DialogConfirmClickListener(this,
						callback));
		((Button) passwordView.findViewById(R.id.folder_password_edit_cancel))
				.setOnClickListener(new DialogCancelClickListener(this,
						callback));

		mBuilder.setView(passwordView);
		mDialog = mBuilder.create();
		return mDialog;
	}

	final boolean checkPassword(DialogCallback callback) {
		EditText editText = (EditText) passwordView
				.findViewById(R.id.text4);
		String input = editText.getText().toString();
		// The match is exact and case-sensitive, so empty input passes only when the stored
		// password is also empty.
		if (!folderInfo.password.equals(input)) {
			ToastUtil.showToastResource(mContext,
					R.string.toast_secure_item_password_unmatch,
					Toast.LENGTH_LONG);
			return false;
		}
		return true;
	}

	final void dismiss() {
	    mDialog.dismiss();
	}

}
