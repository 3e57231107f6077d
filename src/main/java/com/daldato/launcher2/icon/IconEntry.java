/*
 * Mutable holder for one component's cached icon, large icon and title.
 */
package com.daldato.launcher2.icon;

import android.graphics.Bitmap;

class IconEntry {
    public Bitmap icon;
    public Bitmap largeIcon;
    public String title;
}
