/*
 * Accepts a directory entry only when its name contains the given id and ends in .jar or .apk;
 * findLatestPlugin hands it to File.list.
 */
package com.baidu.dynamicloader.plugin;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 插件文件过滤器
 */
final class PluginFileFilter implements FilenameFilter {

    final String id;

    PluginFileFilter(String id) {
        this.id = id;
    }

    @Override
    public boolean accept(File dir, String name) {
        // A null name is rejected, and the id test is a plain substring match anywhere in the
        // name.
        if (name != null && name.contains(id) && (name.endsWith(".jar") || name.endsWith(".apk"))) {
            return true;
        } else {
            return false;
        }
    }
}
