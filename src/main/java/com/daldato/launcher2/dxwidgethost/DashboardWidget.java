package com.daldato.launcher2.dxwidgethost;

import android.view.View;

/**
 * A built-in widget that the launcher hosts on its workspace. The host hands it its placement
 * (setTag) and forwards its own life cycle; a widget overrides the calls it cares about.
 */
public interface DashboardWidget {

    void setTag(WidgetHostInfo info);

    int getWidgetType();

    /** Cells taken as {spanX, spanY}. */
    default int[] getSize() {
        return new int[] { 1, 1 };
    }

    default String getCaption() {
        return "";
    }

    default boolean isAvailable() {
        return true;
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    /** The host's edit state changed; view is the host's control for it. */
    default void onStateChanged(boolean newState, View view) {
    }

    default void refresh() {
    }
}
