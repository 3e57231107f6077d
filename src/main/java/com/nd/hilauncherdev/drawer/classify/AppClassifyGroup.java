package com.nd.hilauncherdev.drawer.classify;

import java.util.ArrayList;
import java.util.List;

/** The apps of one category, to become one drawer folder named after it. */
public class AppClassifyGroup {

    private final String name;
    private final List apps = new ArrayList();

    AppClassifyGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** ClassifyApp entries. */
    public List getApps() {
        return apps;
    }
}
