package com.nd.hilauncherdev.launcher.edit.data.model;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** An app or shortcut offered by the edit panel; type tells how a click adds it. */
public class EditAppItem extends EditItem {

	public enum Type {
		APP, APPINFOLDER, MYPHONE, SHORTCUT91
	}

	public Type type;
	public ShortcutInfo shortcut;
}
