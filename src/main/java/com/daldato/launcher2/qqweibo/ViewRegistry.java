package com.daldato.launcher2.qqweibo;

import android.view.View;
import android.view.ViewGroup;

import com.daldato.launcher2.DXLauncherAppWidgetInfo;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.workspace.Workspace;

/**
 * Finds the text field of a widget placed on the desktop.
 */
public class ViewRegistry {

    /** The text field inside the desktop widget with this id, or null. */
    public static View find(int appWidgetId) {
        Workspace workspace = Launcher.workspace;
        if (workspace == null) {
            return null;
        }
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                Object tag = child.getTag();
                if (tag instanceof DXLauncherAppWidgetInfo
                        && ((DXLauncherAppWidgetInfo) tag).appWidgetId == appWidgetId
                        && child instanceof ViewGroup) {
                    return ViewFinder.findEditText((ViewGroup) child);
                }
            }
        }
        return null;
    }
}
