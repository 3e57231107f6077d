package com.daldato.launcher.exported;

/** The main process's theme: reads the current theme at start. */
public class ThemeController {
    public void init() {
        PathHelper.refresh();
    }
}
