package com.nd.hilauncherdev.settings.assit;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The files a data backup holds: preferences (.xml, also the renamed application.xml-*),
 * databases (.db) and the saved wallpaper (.jpg).
 */
class PrefsFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.contains(".xml") || name.endsWith(".db") || name.endsWith(".jpg");
    }
}
