package com.nd.hilauncherdev.myphone.appmanager;

import android.graphics.drawable.Drawable;

import java.text.Collator;
import java.util.Comparator;

/** One installed app in the uninstall lists. Two entries are equal when their packages are. */
class AppInfo {

    /** Whether an app may be removed without harm to the system. */
    enum AppCleanLevel {
        CAN_KEEP, CAN_DELETE
    }

    private String packageName;
    private String label;
    private long lastModified;
    private long size = -1L;
    private Drawable icon;
    private AppCleanLevel cleanLevel = AppCleanLevel.CAN_DELETE;
    private boolean userApp;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public AppCleanLevel getCleanLevel() {
        return cleanLevel;
    }

    public void setCleanLevel(AppCleanLevel cleanLevel) {
        this.cleanLevel = cleanLevel;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && packageName != null && packageName.equals(((AppInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }

    /** By label, in the language's order. */
    static class AppInfoComparator implements Comparator<AppInfo> {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo a, AppInfo b) {
            return collator.compare(a.getLabel() == null ? "" : a.getLabel(), b.getLabel() == null ? "" : b.getLabel());
        }
    }
}
