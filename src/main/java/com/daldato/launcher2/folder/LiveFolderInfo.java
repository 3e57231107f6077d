package com.daldato.launcher2.folder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A live folder: the provider uri its rows come from, the intent that opens a row, its display
 * mode (2 is a list, otherwise a grid) and its icon with the resource it was loaded from.
 */
public class LiveFolderInfo extends FolderInfo2 {

    public Intent baseIntent;

    public Uri uri;

    public int displayMode;

    public Bitmap icon;

    public Intent.ShortcutIconResource iconResource;
}
