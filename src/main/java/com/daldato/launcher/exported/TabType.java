package com.daldato.launcher.exported;

/** The tabs of the add mode. */
public enum TabType {
    ADD, WALLPAPER, THEME, EFFECT
}
