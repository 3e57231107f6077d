package com.nd.hilauncherdev.kitset.crop;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** Asks the gallery for a picture cropped to the screen's shape, for a wallpaper. */
public final class CropHelper {

    private CropHelper() {
    }

    /** The picked, cropped picture comes back to the activity's onActivityResult with the request code. */
    public static void startCrop(Activity activity, int requestCode) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", dm.widthPixels);
        intent.putExtra("aspectY", dm.heightPixels);
        intent.putExtra("outputX", dm.widthPixels);
        intent.putExtra("outputY", dm.heightPixels);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        ActivityHelper.startActivityForResultSafely(activity, intent, requestCode);
    }
}
