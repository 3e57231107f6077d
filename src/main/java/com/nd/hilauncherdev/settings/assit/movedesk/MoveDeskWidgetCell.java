package com.nd.hilauncherdev.settings.assit.movedesk;

import com.nd.hilauncherdev.launcher.info.WidgetInfo;

/**
 * A widget of the desktop being moved, in the editable preview: the provider it names (intentUri)
 * and the widget id this launcher gave it (0 until one is allocated).
 */
public class MoveDeskWidgetCell extends WidgetInfo {

    public String intentUri;
    public int widgetId;
}
