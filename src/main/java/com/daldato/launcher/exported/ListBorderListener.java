package com.daldato.launcher.exported;

/**
 * Told when a game centre list is scrolled to its last or its first item.
 */
public interface ListBorderListener {
	void onBottom();

	void onTop();
}
