package com.baidu.dx.personalize.theme.icons;

import android.graphics.drawable.Drawable;

/**
 * A theme on the device as the local theme screens list it: a row of the theme database (see
 * ThemeRepository), the built-in default (id "0") or a theme file found on storage (type 100, id the
 * file's package).
 */
public class ThemeInfo {

    /** Type of a theme series: its members are listed in seriesIds. */
    public static final int TYPE_SERIES = 3;
    /** Type of a theme file not yet installed (a .apt/.apk on storage). */
    public static final int TYPE_FILE = 100;

    /** Theme id (its package, "pkg#PANDORA" for a pandora theme package, "series#..." for a series). */
    public String id;
    public String name;
    public String englishName;
    public String description;
    /** 0 an unpacked theme, 2 an installed theme app, 3 a series, 100 a theme file. */
    public int type;
    /** For a series, its member theme ids joined by "|"; for a member, the series it is in. */
    public String seriesIds;
    /** The theme's folder under the themes directory, ending in "/". */
    public String dirName;
    public Drawable thumbnail;
    /** An entry the shop recommends (not on the device): opens the shop's detail screen. */
    public boolean isRecommend;
    public String serverThemeId;
}
