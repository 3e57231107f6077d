package com.daldato.appupdate;

import android.content.Context;

import java.io.File;

/** Where update downloads are kept. */
class DownloadHelpers {

    /** The app's download folder, ending with a separator. */
    static String getDownloadDir(Context context, int minSdkVersion) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir = new File(dir, "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
