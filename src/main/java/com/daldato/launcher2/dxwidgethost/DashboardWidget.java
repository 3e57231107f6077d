package com.daldato.launcher2.dxwidgethost;

import android.view.View;

/**
 * A built-in widget that the launcher hosts on its workspace. The host hands it its placement
 * (setTag) and forwards its own life cycle; a widget overrides the calls it cares about.
 */
public interface DashboardWidget {

    void setTag(WidgetHostInfo info);

    default int getWidgetType() {
        return 0;
    }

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

    /** Cells taken as {spanX, spanY}, for widgets that name it so. */
    default int[] getSpanSize() {
        return getSize();
    }

    /** Height in dp the widget asks for when first placed. */
    default int getDefaultHeight() {
        return 0;
    }

    default String getDescription() {
        return null;
    }

    default boolean isDraggable() {
        return true;
    }

    /** Shows or hides v, a control the host lends the widget. */
    default void setViewVisible(boolean visible, View v) {
    }

    /** The host is going away. */
    default void onDestroy() {
    }

    /** The widget was taken off the workspace. */
    default void onRemove() {
    }
}
