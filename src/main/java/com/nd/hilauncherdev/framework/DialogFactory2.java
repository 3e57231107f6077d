package com.nd.hilauncherdev.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialogs with an OK and a Cancel button.
 */
public class DialogFactory2 {

	public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, cancelListener).create();
	}
}
