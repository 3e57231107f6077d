package com.daldato.launcher.exported;

/**
 * What the game centre counts: the user's actions.
 */
public class ActionType {
	public static final String ENTRY = "entry";
	public static final String DOWNLOAD = "download";
	public static final String SEARCH = "search";
}
