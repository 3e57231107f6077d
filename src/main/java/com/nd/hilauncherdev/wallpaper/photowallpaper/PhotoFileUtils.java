/*
 * Static helpers for photo files: one takes the name of the folder that holds a photo from its
 * path string, the other reads the photo's EXIF orientation tag and turns it into a clockwise
 * rotation in degrees.
 */
package com.nd.hilauncherdev.wallpaper.photowallpaper;

import android.media.ExifInterface;

import java.io.IOException;

public class PhotoFileUtils {

    /**
     * 获得父文件夹的文件夹名
     */
    public static String getParentDirName(String photoPath) {
        String parentName = "";
        // Null or empty input gives an empty name.
        if (photoPath == null || photoPath.equals("")) return parentName;
        // Drops the file name, e.g. "/sdcard/DCIM/Camera/a.jpg" becomes "/sdcard/DCIM/Camera"; a
        // path with no slash leaves the result empty.
        if (photoPath.lastIndexOf("/") > -1) parentName = photoPath.substring(0, photoPath.lastIndexOf("/"));
        // Keeps only the last folder, so "/sdcard/DCIM/Camera" becomes "Camera".
        if (parentName.lastIndexOf("/") > -1) parentName = parentName.substring(parentName.lastIndexOf("/") + 1);
        return parentName;
    }

    /**
     * 返回Exif中记录的图片方向
     */
    public static int getExifRotation(String path){
        ExifInterface exif = null;
        try {
            // If the file cannot be read, exif stays null and the method returns 0.
            exif = new ExifInterface(path);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        if (null != exif) {
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            // Only the four plain rotations map to angles; missing tags and mirrored or transposed
            // orientations fall to the default of 0.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        return 0;
    }

}
