package com.nd.hilauncherdev.drawer.t9.search;

import java.util.List;

/** Told the apps that match the typed digits, on the UI thread. */
public interface T9SearchCallback {

    void onSearchResult(String digits, List apps);
}
