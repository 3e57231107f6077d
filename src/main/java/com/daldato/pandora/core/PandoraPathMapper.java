package com.daldato.pandora.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * A loaded apk's files, databases, preferences and caches, kept apart from the host's: each
 * lives under a folder of the apk's package ("pandora/<package>") in the host's own folders, and
 * preferences and databases carry the package in their names.
 */
public class PandoraPathMapper {
    private final Context host;
    private final String packageName;
    private final boolean shareWithHost;

    /** With shareWithHost the apk uses the host's own paths. */
    public PandoraPathMapper(Context host, String packageName, boolean shareWithHost) {
        this.host = host;
        this.packageName = packageName;
        this.shareWithHost = shareWithHost;
    }

    private File under(File hostDir) {
        if (hostDir == null || shareWithHost) {
            return hostDir;
        }
        File dir = new File(hostDir, "pandora/" + packageName);
        dir.mkdirs();
        return dir;
    }

    private String mapName(String name) {
        return shareWithHost ? name : packageName + "_" + name;
    }

    public File getSharedPrefsFile(String name) {
        return new File(new File(host.getApplicationInfo().dataDir, "shared_prefs"), mapName(name) + ".xml");
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return host.getSharedPreferences(mapName(name), mode);
    }

    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return host.openOrCreateDatabase(mapName(name), mode, factory);
    }

    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                              DatabaseErrorHandler errorHandler) {
        return host.openOrCreateDatabase(mapName(name), mode, factory, errorHandler);
    }

    public boolean deleteDatabase(String name) {
        return host.deleteDatabase(mapName(name));
    }

    public File getDatabasePath(String name) {
        return host.getDatabasePath(mapName(name));
    }

    /** The names of this apk's databases, as the apk named them. */
    public String[] databaseList() {
        String[] all = host.databaseList();
        if (shareWithHost) {
            return all;
        }
        java.util.ArrayList<String> own = new java.util.ArrayList<String>();
        String prefix = packageName + "_";
        for (String name : all) {
            if (name.startsWith(prefix)) {
                own.add(name.substring(prefix.length()));
            }
        }
        return own.toArray(new String[own.size()]);
    }

    public File getCacheDir() {
        return under(host.getCacheDir());
    }

    public File getExternalCacheDir() {
        return under(host.getExternalCacheDir());
    }

    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return new FileInputStream(getFileStreamPath(name));
    }

    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return new FileOutputStream(getFileStreamPath(name), (mode & Context.MODE_APPEND) != 0);
    }

    public boolean deleteFile(String name) {
        return getFileStreamPath(name).delete();
    }

    public File getFilesDir() {
        return under(host.getFilesDir());
    }

    public File getExternalFilesDir(String type) {
        return under(host.getExternalFilesDir(type));
    }

    public File getFileStreamPath(String name) {
        return new File(getFilesDir(), name);
    }

    public String[] fileList() {
        String[] names = getFilesDir().list();
        return names == null ? new String[0] : names;
    }

    public File getObbDir() {
        return under(host.getObbDir());
    }
}
