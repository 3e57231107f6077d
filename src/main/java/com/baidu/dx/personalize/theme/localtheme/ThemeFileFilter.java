package com.baidu.dx.personalize.theme.localtheme;

import java.io.File;
import java.io.FileFilter;

/** The file picker shows folders and theme packages (.apt, .zip). */
class ThemeFileFilter implements FileFilter {
    final LocalThemeManagerActivity activity;

    ThemeFileFilter(LocalThemeManagerActivity activity) {
        this.activity = activity;
    }

    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return !file.isHidden() && (file.isDirectory() || name.endsWith(".apt") || name.endsWith(".zip"));
    }
}
