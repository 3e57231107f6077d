package com.daldato.launcher.exported;

/** A page-turn effect: its key (the index in the effects list) and its title. */
public class SnapEffectItem {
    private final String key;
    private final String title;

    public SnapEffectItem(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
