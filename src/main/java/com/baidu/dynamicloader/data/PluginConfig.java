package com.baidu.dynamicloader.data;

/**
 * A plug-in as the server describes it: its label, package, newest plug-in version (count) and
 * the launcher version it needs.
 */
public class PluginConfig {
    private String label;
    private String packageName;
    private int count;
    private int versionCode;

    public PluginConfig(String label, String packageName, int count, int versionCode) {
        this.label = label;
        this.packageName = packageName;
        this.count = count;
        this.versionCode = versionCode;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The newest version of the plug-in. */
    public int getCount() {
        return count;
    }

    /** The launcher version that the newest plug-in needs. */
    public int getVersionCode() {
        return versionCode;
    }
}
