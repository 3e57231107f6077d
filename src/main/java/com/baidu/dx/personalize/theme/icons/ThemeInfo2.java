package com.baidu.dx.personalize.theme.icons;

/** The current theme as the shop reports it: id, display name, code and whether it is the default. */
public class ThemeInfo2 {
    public String themeId;
    public String themeName;
    /** "0" for the default theme, else the theme id with spaces as underscores. */
    public String themeCode;
    /** "1" for the default theme, "0" otherwise. */
    public String defaultFlag;
}
