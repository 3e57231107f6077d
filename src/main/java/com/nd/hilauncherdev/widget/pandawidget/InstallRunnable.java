package com.nd.hilauncherdev.widget.pandawidget;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

import java.io.File;

/**
 * Posted when the widget's app is there but gives no widget view: its downloaded apk (at path) is
 * installed again; without one the user is told the widget can't be had.
 */
class InstallRunnable implements Runnable {
    final PandaWidgetPreviewImageView owner;
    private final String path;

    InstallRunnable(PandaWidgetPreviewImageView owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        if (ApkInstaller2.isValidApk(owner.getContext(), path)) {
            ApkInstaller2.install(owner.getContext(), new File(path));
        } else {
            ToastUtil.show(owner.getContext(), R.string.panda_widget_fetch_error);
        }
    }
}
