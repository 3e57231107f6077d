package com.daldato.launcher.exported;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

import java.io.File;

/** The files of pictures that a picker app returned, picked as they are or cropped to getCropFile(). */
public class ImagePickerHelper {

    /** Where the crop step writes the cropped picture. */
    private static File getCropFile() {
        return new File(LauncherConfig.getContext().getFilesDir(), "drawer_background_crop.png");
    }

    /** The cropped picture's file, or null when the crop wrote none. */
    public static String getCroppedImagePath(Intent data) {
        File file = getCropFile();
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The picked picture's file (a file uri, or a media uri's DATA column), or null. */
    public static String getPickedImagePath(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = LauncherConfig.getContext().getContentResolver().query(uri,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
