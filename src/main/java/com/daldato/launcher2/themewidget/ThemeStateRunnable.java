/*
 * Re-checks one theme item on the detail view. Only when the theme's state is 5 does it set the
 * state at index, to 2 if the theme is installed and to 0 if not, passing false each time.
 */
package com.daldato.launcher2.themewidget;

/**
 * 修改widget view
 */
class ThemeStateRunnable implements Runnable {

    final ThemeWidgetDetailView widgetView;
    final ThemeItem item;
    final int index;

    ThemeStateRunnable(ThemeWidgetDetailView view, ThemeItem item, int index) {
        widgetView = view;
        this.item = item;
        this.index = index;
    }

    @Override
    public void run() {
        if (item.theme.state == 5) {
            if (item.theme.isInstalled(widgetView.getContext())) {
                widgetView.setThemeState(index, 2, false);
            } else {
                widgetView.setThemeState(index, 0, false);
            }
        }
    }
}
