/*
 * File filter that keeps only directories, so plain files in a listing are left out.
 */
package com.daldato.launcher2.theme.data;

import java.io.File;
import java.io.FileFilter;

class ThemeDirFilter implements FileFilter {

    ThemeDirFilter(Theme theme) {
        this.theme = theme;
    }

    final Theme theme;

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
