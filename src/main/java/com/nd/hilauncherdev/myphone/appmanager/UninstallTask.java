/*
 * Uninstalls the apps selected in the user list one by one through
 * AppManagerUtils.uninstallPackage. It reports progress to activity.uninstallDialog and records
 * each result in uninstallResults. The dialog is used without a null check, so it has to be set
 * first, as UninstallConfirmListener does.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import com.daldato.dxhome.R;

import java.util.List;

class UninstallTask implements Runnable {
    final AppUninstallActivity activity;

    UninstallTask(AppUninstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<AppInfo> apps = activity.userAdapter.getSelectedApps();
        // With nothing selected the task returns before prepareUninstall, and the dialog is never
        // finished.
        if (apps == null || apps.size() <= 0)
            return;
        activity.prepareUninstall();
        int total = apps.size();
        int i = 0;
        for (AppInfo selected : apps) {
            // Progress is reported twice per app, before with i and after with i+1; e.g. 3 apps
            // give 0 then 1, 1 then 2, 2 then 3.
            activity.uninstallDialog.update(activity.context
                            .getString(R.string.appmanager_software_uninstalling_app, selected.getLabel()), i++, total);
            int result = AppManagerUtils.uninstallPackage(activity.context, selected.getPackageName());
            // Stores 1 or 0 from uninstallPackage, keyed by the app's package.
            activity.uninstallResults.put(selected.getPackageName(), result);// 记录卸载结果
            try {
                Thread.sleep(50);// 暂停
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.uninstallDialog.update(activity.context
                    .getString(R.string.appmanager_software_uninstalling_app, selected.getLabel()), i, total);
        }
        try {
            Thread.sleep(50); // 暂停
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Closes the dialog after the final pause once all selected apps have been tried.
        activity.uninstallDialog.finish();
    }
}
