package com.nd.hilauncherdev.theme.database;

/** A local theme series as ThemeDbWriter records it: its id, names, and its themes' ids joined by "|". */
public class ThemeSeriesInfo {

    public String seriesId;
    public String name;
    public String englishName;
    public String description;
    /** The themes of the series, "id1|id2|...". */
    public String idFlags;
    public int pandaFlag;
}
