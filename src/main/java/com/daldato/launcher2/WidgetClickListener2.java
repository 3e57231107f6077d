/*
 * Click handler that removes a widget view from the launcher through the workspace handler and
 * then reports the deletion to StatManager, choosing the report by whether the view has a host
 * view.
 */
package com.daldato.launcher2;

import android.view.View;

import com.daldato.launcher2.dxwidget.DXWidgetView;
import com.daldato.launcher2.stat.StatManager;

class WidgetClickListener2 implements View.OnClickListener {
    final Launcher launcher;
    final DXWidgetView widgetView;
    final DXLauncherAppWidgetInfo widgetInfo;

    WidgetClickListener2(Launcher launcher, DXWidgetView widgetView, DXLauncherAppWidgetInfo info) {
        this.launcher = launcher;
        this.widgetView = widgetView;
        this.widgetInfo = info;
    }

    @Override
    public void onClick(View v) {
        launcher.removeWidgetView(widgetView, launcher.workspaceHandler);
        // A non-null host view sends the real-deletion report, which also takes the application
        // context; otherwise the virtual-cell report is sent with only the package and class
        // names.
        if (widgetView.getHostView() != null) {
            StatManager.reportVirtualCellUserDeleteReal(launcher.getApplicationContext(), widgetInfo.packageName, widgetInfo.className);
        } else {
            StatManager.reportVirtualCellUserDelete(widgetInfo.packageName, widgetInfo.className);
        }
    }
}
