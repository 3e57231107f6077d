package com.daldato.launcher.exported;

/** A home-screen view whose title follows the label colour and size settings and the icon size. */
public interface ColorSizeListener {
    void setTitleTextColor(int color);

    void setTitleTextSize(int size);

    /** Lays the view out again for the current icon size (large or small). */
    void updateLayoutForScreen();
}
