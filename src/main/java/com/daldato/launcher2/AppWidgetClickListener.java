/*
 * Click handler that removes one widget view from the launcher and passes the launcher's workspace
 * handler to that removal; the clicked view itself is ignored.
 */
package com.daldato.launcher2;

import android.view.View;

class AppWidgetClickListener implements View.OnClickListener {
    final Launcher launcher;
    final AppWidgetView widgetView;

    AppWidgetClickListener(Launcher launcher, AppWidgetView widgetView) {
        this.launcher = launcher;
        this.widgetView = widgetView;
    }

    @Override
    public void onClick(View v) {
        launcher.removeWidgetView(widgetView, launcher.workspaceHandler);
    }
}
