package com.nd.hilauncherdev.widget.shop.model;

/** A widget of the widget shop's download list: the app (package) that carries it. */
public class ShopWidgetItem {

    private final String packageName;

    public ShopWidgetItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
