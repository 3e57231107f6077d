package com.daldato.launcher.exported;

/**
 * A widget view that stands in a cell of the home screen, bound to its item and model, and keeps
 * its own drawing cache. The hooks do nothing for widgets that have no use for them.
 */
public interface CellWidget extends DrawingCacheOwner {
    default void onWidgetInfoChanged(WidgetInfo info) {
    }

    default void onModelChanged(WidgetModel model) {
    }

    /** Dims the widget by the overlay level (0: none). */
    default void setOverlay(int overlay) {
    }

    /** The alpha (0-255) of the widget's background. */
    default void setBackgroundAlpha(int alpha) {
    }
}
