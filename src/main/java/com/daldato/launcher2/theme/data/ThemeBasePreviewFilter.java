/*
 * Filename filter that accepts names beginning with the case-sensitive prefix "preview", such as
 * "preview1.png"; the directory argument plays no part.
 */
package com.daldato.launcher2.theme.data;

import java.io.File;
import java.io.FilenameFilter;

class ThemeBasePreviewFilter implements FilenameFilter {

    ThemeBasePreviewFilter(ThemeBase themeBase) {
        this.themeBase = themeBase;
    }

    final ThemeBase themeBase;

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith("preview");
    }

}
