package com.daldato.launcher.exported;

/**
 * A home-screen view that follows the label colour and size settings and the icon size. Views
 * with no title of their own keep the defaults, which do nothing.
 */
public interface ColorSizeListener {
    default void setTitleTextColor(int color) {
    }

    default void setTitleTextSize(int size) {
    }

    /** Lays the view out again for the current icon size (large or small). */
    default void updateLayoutForScreen() {
    }
}
