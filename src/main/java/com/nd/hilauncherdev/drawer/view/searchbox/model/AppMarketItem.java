package com.nd.hilauncherdev.drawer.view.searchbox.model;

/** An app offered by the market among the search results. */
public class AppMarketItem {

    /** The market's data of the app. */
    public static class AppInfo {
        private final String packageName;
        private final String detailUrl;

        public AppInfo(String packageName, String detailUrl) {
            this.packageName = packageName;
            this.detailUrl = detailUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        /** The market's page of the app, null when it has none. */
        public String getDetailUrl() {
            return detailUrl;
        }
    }

    private final AppInfo appInfo;

    public AppMarketItem(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
