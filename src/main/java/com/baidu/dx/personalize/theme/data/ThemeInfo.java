package com.baidu.dx.personalize.theme.data;

/** One result of a shop search (a theme, wallpaper or module): its id, name and preview picture. */
public class ThemeInfo {
    public int id;
    public String name;
    public String previewUrl;
}
