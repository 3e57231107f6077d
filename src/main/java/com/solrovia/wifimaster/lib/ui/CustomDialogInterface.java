package com.solrovia.wifimaster.lib.ui;

import android.content.DialogInterface;

/**
 * What a WiFi master dialog offers besides DialogInterface: a title and a positive button.
 */
public interface CustomDialogInterface {
	void setTitle(int resId);

	void setTitle(CharSequence title);

	void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);
}
