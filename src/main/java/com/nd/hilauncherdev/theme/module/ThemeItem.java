package com.nd.hilauncherdev.theme.module;

/** One installed theme module as the local module list shows it: its id, the key of its type, its names. */
public class ThemeItem {
    protected String id;
    protected String key;
    protected String name;
    protected String enName;

    public ThemeItem(String id, String key, String name, String enName) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.enName = enName;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }
}
