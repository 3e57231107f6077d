package com.daldato.launcher.theme;

import android.graphics.Bitmap;

/** A theme's preview picture and name, as the previews grid keeps them. */
class PreviewInfo {
    Bitmap bitmap;
    String themeInfo;
}
