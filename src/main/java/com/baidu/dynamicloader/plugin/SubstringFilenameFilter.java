/*
 * Accepts file names that contain a fixed substring, for filtering directory listings.
 */
package com.baidu.dynamicloader.plugin;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class SubstringFilenameFilter implements FilenameFilter {

    final String substring;

    SubstringFilenameFilter(String substring) {
        this.substring = substring;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Null or empty names are rejected, and an empty substring matches every other name.
        return !TextUtils.isEmpty(filename) && filename.contains(substring);
    }

}
