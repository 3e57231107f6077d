package com.daldato.launcher2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares the greeting picture: writes it to the app's external cache and offers it to the apps
 * that take an image.
 */
class ShareClickListener implements View.OnClickListener {

    final SayHelloActivity activity;

    ShareClickListener(SayHelloActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = activity.getNewYearBitmap();
        File dir = activity.getExternalCacheDir();
        if (bitmap == null || dir == null) {
            return;
        }
        File file = new File(dir, "newyear.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.web_app_choosertitle_sharevia)));
    }
}
