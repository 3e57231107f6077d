package com.nd.hilauncherdev.analysis.cache;

/** What the launcher recorded about an app it offered: where the offer came from (data) and its state. */
public class AppAnalysisEntry {

    final String packageName;
    final String data;
    int state;

    AppAnalysisEntry(String packageName, String data, int state) {
        this.packageName = packageName;
        this.data = data;
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public int getState() {
        return state;
    }
}
