package com.baidu.dynamicloader.b;

import android.content.pm.PackageParser;

/**
 * A plug-in file's parsed manifest (null when the file can't be parsed).
 */
public class PluginPackage {
    private final PackageParser.Package pkg;

    public PluginPackage(PackageParser.Package pkg) {
        this.pkg = pkg;
    }

    public PackageParser.Package getPackage() {
        return pkg;
    }
}
