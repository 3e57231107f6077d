/*
 * Keeps one process-wide LauncherConfig and seeds the app's private files directory from copies on
 * the system image. loadConfig and loadDefaultWorkspace each copy their XML from the system etc
 * directory into private storage first. The copy is skipped when a local file already exists and
 * copying is not forced. Each then parses the local copy: config.xml becomes the shared config
 * field, and default_workspace.xml becomes database rows written through a WorkspaceWriter.
 * getConfig and saveAutoRotatePref read the shared field, so loadConfig normally runs first.
 */
package com.daldato.launcher2.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConfigLoader {
    /**
     * Shared by every static method here; it stays null until loadConfig or getConfig assigns it.
     */
    private static LauncherConfig config = null;

    // In the test environment the system copy always overwrites the local one
    private static final boolean forceCopy = ServerEnvironment.testEnvironment;
    /**
     * Returns true when dst already exists or the copy finished, and false when src is missing or
     * any read or write throws. forceCopy is read from ServerEnvironment.testEnvironment once,
     * when this class initializes, so setEnvironment has to run before then to change copying.
     */
    private static boolean copyFileIfNeeded(Context context, String src, String dst) {
        File dstFile = new File(context.getFilesDir() + "/" + dst);
        if (dstFile.exists() && !forceCopy) return true;
        File srcFile = new File(src);
        if (!srcFile.exists()) return false;

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dstFile);

            // Copies in 1 KB chunks and writes only the bytes actually read, so a 2500-byte file
            // takes writes of 1024, 1024 and 452.
            byte[] buffer = new byte[1024];
            int count;

            while ((count = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }

            // The finally block still closes both streams before this true reaches the caller.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception during opening or copying.
        return false;
    }

    public static boolean loadConfig(Context context) {
        // The copy result is ignored; whether the local file exists decides what happens next.
        copyFileIfNeeded(context, "/system/etc/daldato/DX-Launcher/config.xml", "config.xml");
        File configFile = new File(context.getFilesDir() + "/config.xml");
        if (!configFile.exists()) {
            // Defaults are installed so getConfig has something to return, while false tells the
            // caller nothing was loaded.
            config = new LauncherConfig();
            return false;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configFile);
            ConfigParser parser = new ConfigParser();
            config = parser.parse(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A null here means parsing produced no config, or an IOException hit before any config
        // had been set; defaults replace it and false is returned.
        if (config == null) {
            config = new LauncherConfig();
            return false;
        } else {
            return true;
        }
    }

    public static void saveAutoRotatePref(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.daldato.dxhome_preferences", Context.MODE_PRIVATE);
        // Seeds the preference only when it is absent, so a value already stored is kept; config
        // is dereferenced directly, so it must be set before this call.
        if (!sp.contains("pref_key_auto_rotate")) {
            sp.edit().putBoolean("pref_key_auto_rotate", config.isAutoRotate()).apply();
        }
    }

    /**
     * Returns the parser's count of inserted items, -1 when no default_workspace.xml exists, -2
     * when parsing failed and the writer was told to roll back, and 0 when the parser could not be
     * created or the file could not be opened.
     */
    public static int loadDefaultWorkspace(Context context, SQLiteDatabase db, WorkspaceWriter writer) {
        copyFileIfNeeded(context, "/system/etc/daldato/DX-Launcher/default_workspace.xml", "default_workspace.xml");
        File configFile = new File(context.getFilesDir() + "/default_workspace.xml");
        if (!configFile.exists()) {
            return -1;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configFile);
            WorkspaceXmlParser parser = new WorkspaceXmlParser();
            return parser.parseWorkspace(fis, db, context, writer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Lazily installs defaults, so a call before loadConfig gets an empty LauncherConfig that a
     * later loadConfig replaces.
     */
    public static synchronized LauncherConfig getConfig() {
        if (config == null) {
            config = new LauncherConfig();
        }

        return config;
    }
}
