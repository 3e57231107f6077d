package com.daldato.wallpaper.activity;

import com.daldato.downloadmgr.DownloadItem;

import java.io.File;
import java.util.ArrayList;

/** Pictures of the download folder whose download finished (a recorded file of dir); partial files are skipped. */
class LocalFileFilter extends ImageFileFilter {
    private final ArrayList<DownloadItem> downloaded;
    private final String dir;

    LocalFileFilter(ArrayList<DownloadItem> downloaded, String dir) {
        this.downloaded = downloaded;
        this.dir = dir;
    }

    @Override
    public boolean accept(File file) {
        if (!super.accept(file) || downloaded == null) {
            return false;
        }
        String path = dir + file.getName();
        for (DownloadItem item : downloaded) {
            if (item.filePath != null && item.filePath.replaceAll("//", "/").equals(path)) {
                return true;
            }
        }
        return false;
    }
}
