package com.daldato.launcher2.dxwidgethost;

/**
 * What the host knows of a dashboard widget placed on the workspace: its type and title.
 */
public class WidgetHostInfo extends com.daldato.launcher2.workspace.ItemInfo {
    public int widgetType;
    public String title;

    public WidgetHostInfo(int widgetType, String title) {
        this.widgetType = widgetType;
        this.title = title;
    }
}
