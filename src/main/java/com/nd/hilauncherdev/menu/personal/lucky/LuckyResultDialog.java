package com.nd.hilauncherdev.menu.personal.lucky;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogHelper;

/** The dialogs that tell a spin's result. */
final class LuckyResultDialog {

	private LuckyResultDialog() {
	}

	/** A prize: close, or share the message. */
	static Dialog createWinDialog(Context context, final String msg, final LuckyDialogListener listener) {
		return DialogHelper.createCommonDialog(context, -1, context.getText(R.string.lucky_win_title), msg,
				context.getText(R.string.lucky_share), context.getText(R.string.common_button_confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.onShare(msg);
					}
				}, null);
	}

	static Dialog createNoWinDialog(Context context, String msg, LuckyDialogListener listener) {
		return DialogHelper.createMessageDialog(context, context.getText(R.string.lucky_nowin_title), msg, null, true);
	}

	static Dialog createLimitDialog(Context context, String msg, LuckyDialogListener listener) {
		return DialogHelper.createMessageDialog(context, context.getText(R.string.lucky_limit_title), msg, null, true);
	}
}
