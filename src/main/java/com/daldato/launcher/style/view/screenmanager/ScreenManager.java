package com.daldato.launcher.style.view.screenmanager;

/** The home screens' manager: a tile per screen and, while more may be added, an "add" tile after them. */
public class ScreenManager {
    /** The most home screens there may be. */
    public static final int MAX_SCREENS = 9;

    /** Whether the screen manager is on screen. */
    public static boolean sShowing;

    /** Whether the tile at the index is the "add a screen" tile: the one after the last screen, while there is room. */
    public static boolean isAddScreen(int screenCount, int index) {
        return index == screenCount && screenCount < MAX_SCREENS;
    }

    /** The screen manager is shown (animated, or opened from the menu). */
    public static void show(boolean animate, boolean fromMenu) {
        sShowing = true;
    }
}
