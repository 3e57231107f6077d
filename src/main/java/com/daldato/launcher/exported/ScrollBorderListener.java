package com.daldato.launcher.exported;

/**
 * Told when a game centre scroll view reaches its bottom or its top.
 */
public interface ScrollBorderListener {
	void onBottom();

	void onTop();
}
