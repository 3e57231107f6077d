package com.daldato.launcher2.folder;

import android.content.Intent;
import android.net.Uri;

import com.daldato.launcher2.workspace.ItemInfo;

/**
 * A live-folder shortcut as the loader reads it from the favorites table: its label, lock and
 * password, the provider uri its rows come from, the intent that opens a row and its display mode.
 */
public class FolderShortcutInfo extends ItemInfo {

    public String label;

    public boolean encrypted;

    public String password;

    public Uri uri;

    public Intent baseIntent;

    public int displayMode;
}
