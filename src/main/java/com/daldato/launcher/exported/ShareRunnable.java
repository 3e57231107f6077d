package com.daldato.launcher.exported;

import android.content.Intent;
import android.net.Uri;

import com.daldato.dxhot.activity.WallpaperDetailActivity;

/** Offers the shown wallpaper's file to the apps that share pictures. */
public class ShareRunnable implements Runnable {
    private final WallpaperDetailActivity activity;

    public ShareRunnable(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Uri uri = WallpaperDetailActivity.getPreviewUri(activity);
        if (uri == null) {
            return;
        }
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(Intent.createChooser(send, activity.getTitle()));
            }
        });
    }
}
