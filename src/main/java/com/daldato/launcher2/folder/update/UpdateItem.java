package com.daldato.launcher2.folder.update;

import android.graphics.Bitmap;

/** One app update in the update folder: the app, its update's download url, and whether it is ticked. */
public class UpdateItem {
    public String packageName;
    public CharSequence title;
    public Bitmap icon;
    public String url;
    public boolean selected = true;
}
