package com.baidu.dynamicloader.b;

import android.content.Context;

import java.io.File;

/**
 * Where plug-in files are kept: MYPHONE_TYPE in the launcher's own plug-in folder, DATA_DATA_TYPE
 * in the app's private data folder. Folder paths end with a separator so that a file name can be
 * appended.
 */
public enum DeviceType {
    MYPHONE_TYPE(1, "plugin"),
    DATA_DATA_TYPE(2, "app_plugin");

    private final int code;
    private final String folder;

    DeviceType(int code, String folder) {
        this.code = code;
        this.folder = folder;
    }

    /** The app's data folder, without a trailing separator. */
    public String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /** The folder of this type's plug-ins, without a trailing separator. */
    public String getDir(Context context) {
        File dir = this == MYPHONE_TYPE ? new File(context.getFilesDir(), folder) : new File(getDataDir(context), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public String getPath(Context context) {
        return getDir(context) + File.separator;
    }

    public String getBaseDir(Context context) {
        return getPath(context);
    }

    /** This type's plug-in folder under a launcher base folder. */
    public String getPluginDir(String basePath) {
        String base = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return base + folder + File.separator;
    }

    public static int getCode(DeviceType type) {
        return type.code;
    }

    public static int getTypeValue(DeviceType type) {
        return type.code;
    }

    public static int toValue(DeviceType type) {
        return type.code;
    }
}
