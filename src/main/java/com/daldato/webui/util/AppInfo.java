package com.daldato.webui.util;

import android.content.Context;

/** The local pages the web views fall back on, by number. */
public class AppInfo {

    /** The page shown when a page can't be loaded. */
    public static final int PAGE_ERROR = 4;

    public static String getLocalUrl(Context context, int page) {
        if (page == PAGE_ERROR) {
            return "file:///android_asset/home/zh/public/webapp_home/nonetwork.html";
        }
        return null;
    }
}
