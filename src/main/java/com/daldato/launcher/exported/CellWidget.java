package com.daldato.launcher.exported;

/** A widget view that stands in a cell of the home screen, bound to its item and model. */
public interface CellWidget {
    void onWidgetInfoChanged(WidgetInfo info);

    void onModelChanged(WidgetModel model);
}
