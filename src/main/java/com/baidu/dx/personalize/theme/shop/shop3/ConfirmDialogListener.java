/*
 * Dialog click listener that calls the series detail activity's confirm() for whichever button was
 * pressed.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.DialogInterface;

/**
 * 对话框监听
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final ThemeShopV6SeriesDetailActivity activity;

	ConfirmDialogListener(ThemeShopV6SeriesDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.confirm();
	}
}
