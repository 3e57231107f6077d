package com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a picture from the gallery: launchPicker opens the gallery, pickResult reads the answer.
 */
public class ImagePicker {

    /** A picked picture: its file. */
    public static class PickedImage {
        public final String path;

        PickedImage(String path) {
            this.path = path;
        }
    }

    public static void launchPicker(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture the gallery answered with, or null when none was picked. withThumb is kept for
     * the callers; the file itself is always given.
     */
    public static PickedImage pickResult(Context context, int requestCode, int resultCode, Intent data, boolean withThumb) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return new PickedImage(uri.getPath());
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new PickedImage(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
