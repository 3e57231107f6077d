package com.nd.hilauncherdev.widget.shop.model;

import java.util.ArrayList;
import java.util.List;

/** The widget shop's state: the widget shown and the widgets being downloaded. */
public final class WidgetShopManager {

    private static final WidgetShopManager INSTANCE = new WidgetShopManager();

    private String currentPackage;
    private int currentType;
    private final List<String> downloads = new ArrayList<String>();

    private WidgetShopManager() {
    }

    public static WidgetShopManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrentWidget(String packageName, int type) {
        currentPackage = packageName;
        currentType = type;
    }

    public synchronized String getCurrentPackage() {
        return currentPackage;
    }

    public synchronized int getCurrentType() {
        return currentType;
    }

    public synchronized void addToDownloadList(String packageName) {
        if (!downloads.contains(packageName)) {
            downloads.add(packageName);
        }
    }

    public synchronized boolean isDownloading(String packageName) {
        return downloads.contains(packageName);
    }
}
