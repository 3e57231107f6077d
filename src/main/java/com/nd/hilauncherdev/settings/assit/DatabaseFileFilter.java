package com.nd.hilauncherdev.settings.assit;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The launcher's database files, with their journals.
 */
class DatabaseFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".db") || name.endsWith(".db-journal");
    }
}
