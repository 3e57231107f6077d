package com.daldato.launcher.exported;

/** Where an icon and its title stand in a home-screen cell, in pixels. */
public class IconLayoutInfo {
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int drawablePadding;
    /** The icon's left edge in the cell. */
    public int iconLeft;
    public String title;
}
