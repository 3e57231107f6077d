package com.daldato.launcher.exported;

/** The record of a widget on the home screen: which widget, where, and how big. */
public class WidgetInfo {
    public long id = -1;
    public int appWidgetId = -1;
    public int screen;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
}
