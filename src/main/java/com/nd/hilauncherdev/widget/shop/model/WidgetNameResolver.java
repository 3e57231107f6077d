package com.nd.hilauncherdev.widget.shop.model;

/** The download task's name of a shop widget: its package's last part (com.nd.weather -> weather). */
public final class WidgetNameResolver {

    private WidgetNameResolver() {
    }

    public static String resolve(String packageName) {
        if (packageName == null) {
            return "";
        }
        int dot = packageName.lastIndexOf('.');
        return dot < 0 ? packageName : packageName.substring(dot + 1);
    }
}
