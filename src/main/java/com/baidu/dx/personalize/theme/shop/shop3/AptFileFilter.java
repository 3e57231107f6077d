/*
 * Accepts directories and any file whose name has the extension apt, in any letter case. Null
 * entries and all other files are rejected.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.io.File;
import java.io.FileFilter;

class AptFileFilter implements FileFilter {

    final ThemeShopV2MainActivity activity;

    AptFileFilter(ThemeShopV2MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return true;
        }
        String filePath = file.getName();
        // Only the bare file name is tested, not its parent directories. For example, "Theme.APT"
        // passes because the comparison ignores case.
        if (filePath != null
                && "apt".equalsIgnoreCase(StringUtils
                .getFileExtension(filePath))) {
            return true;
        }
        return false;
    }

}
