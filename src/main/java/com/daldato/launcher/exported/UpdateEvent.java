package com.daldato.launcher.exported;

import android.graphics.Bitmap;

/** A change of an update's download: which list it is for (tag), its URL, its state (0 running, 1 stopped, else done) and icon. */
public class UpdateEvent {
    public String tag;
    public String downloadUrl;
    public int state;
    public String iconKey;
    public Bitmap icon;
}
