package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * Asks for a new name for a downloaded theme and renames its file in its folder, keeping the
 * extension.
 */
public class ThemeRenameDialog {

	/**
	 * Shows the dialog; the file is renamed when the user confirms. Returns a new theme id when one
	 * is known at once, else null (the dialog is answered later).
	 */
	public static String show(Context context, String themeId, String author, String title, final String filePath) {
		final EditText input = new EditText(context);
		input.setText(title);
		new AlertDialog.Builder(context)
				.setTitle(author == null ? title : title + " - " + author)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rename(filePath, input.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return null;
	}

	/** Renames the file to name plus its old extension; false when it is missing or the name is empty. */
	static boolean rename(String filePath, String name) {
		if (filePath == null || name.length() == 0)
			return false;
		File file = new File(filePath);
		if (!file.exists())
			return false;
		String fileName = file.getName();
		int dot = fileName.lastIndexOf('.');
		String extension = dot < 0 ? "" : fileName.substring(dot);
		return file.renameTo(new File(file.getParentFile(), name + extension));
	}
}
