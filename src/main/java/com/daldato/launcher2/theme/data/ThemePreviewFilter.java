/*
 * Filename filter that accepts names starting with the exact, case-sensitive prefix "preview",
 * such as "preview2.jpg", whatever directory they sit in.
 */
package com.daldato.launcher2.theme.data;

import java.io.File;
import java.io.FilenameFilter;

class ThemePreviewFilter implements FilenameFilter {

    ThemePreviewFilter(Theme theme) {
        this.theme = theme;
    }

    final Theme theme;

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("preview");
    }
}
