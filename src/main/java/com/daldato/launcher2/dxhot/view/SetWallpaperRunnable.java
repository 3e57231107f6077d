package com.daldato.launcher2.dxhot.view;

import android.app.WallpaperManager;
import android.net.Uri;
import android.widget.Toast;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;

import java.io.InputStream;

/**
 * Sets the launcher's wallpaper from the image at uri, off the UI thread, then tells the user
 * whether it worked. A null uri (no cached image) only reports the failure.
 */
class SetWallpaperRunnable implements Runnable {

    private final DXHotDetailView detailView;
    private final Launcher launcher;
    private final Uri uri;

    SetWallpaperRunnable(DXHotDetailView detailView, Launcher launcher, Uri uri) {
        this.detailView = detailView;
        this.launcher = launcher;
        this.uri = uri;
    }

    @Override
    public void run() {
        boolean done = false;
        if (uri != null) {
            InputStream in = null;
            try {
                in = launcher.getContentResolver().openInputStream(uri);
                WallpaperManager.getInstance(launcher).setStream(in);
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        final int message = done ? R.string.msg_operate_success_wallpaper : R.string.msg_operate_failed_wallpaper;
        detailView.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastResource(detailView.getContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }
}
