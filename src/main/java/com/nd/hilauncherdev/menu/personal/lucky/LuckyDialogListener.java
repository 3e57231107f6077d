package com.nd.hilauncherdev.menu.personal.lucky;

/** The result dialogs' share button. */
interface LuckyDialogListener {
	void onShare(String message);
}
