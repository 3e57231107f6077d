package com.daldato.launcher.exported;

/**
 * Told when a search box's text has been cleared.
 */
public interface OnEditTextChangeZeroListener {
	void onTextChangeZero();
}
