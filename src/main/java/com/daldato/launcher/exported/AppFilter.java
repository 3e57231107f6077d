package com.daldato.launcher.exported;

/** An app the market recommends: shown with its download until it is installed. */
public class AppFilter extends WidgetModel {
}
