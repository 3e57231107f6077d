package com.daldato.wallpaper.activity;

import android.content.Intent;

import com.daldato.launcher.exported.TaskExecutor;

/** Offers the shown wallpaper's file to the apps that share pictures. */
class ShareTask implements Runnable {
    private final WallpaperDetailActivity activity;

    ShareTask(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentUri == null) {
            return;
        }
        final Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, activity.currentUri);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(Intent.createChooser(send, activity.getTitle()));
            }
        });
    }
}
