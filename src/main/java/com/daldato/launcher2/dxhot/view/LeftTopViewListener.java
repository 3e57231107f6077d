package com.daldato.launcher2.dxhot.view;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * The delete mark of the hot-apps entry on the workspace: removes the entry and its record.
 */
class LeftTopViewListener implements View.OnClickListener {
    final Launcher launcher;
    final DXHotWidgetView widgetView;

    LeftTopViewListener(Launcher launcher, DXHotWidgetView widgetView) {
        this.launcher = launcher;
        this.widgetView = widgetView;
    }

    @Override
    public void onClick(View v) {
        launcher.removeItemView(widgetView, Launcher.workspace, true);
    }
}
