package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds the phone's other home screen apps, the desktops that can come over.
 */
class LoadTask implements Runnable {
    final MoveDeskBackupManager manager;

    LoadTask(MoveDeskBackupManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PackageManager pm = manager.context.getPackageManager();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = pm.queryIntentActivities(home, 0);
        for (ResolveInfo info : homes) {
            String pkg = info.activityInfo.packageName;
            if (pkg.equals(manager.context.getPackageName()) || "android".equals(pkg)) {
                continue;
            }
            manager.items.add(new HomeItem(String.valueOf(info.loadLabel(pm)), pkg, info.loadIcon(pm)));
        }
        manager.handler.sendEmptyMessage(manager.msgLoaded);
    }
}
