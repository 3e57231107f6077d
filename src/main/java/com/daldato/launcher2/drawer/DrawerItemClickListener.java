/*
 * Launches the app stored as the clicked view's tag, ignoring views with no AppInfo tag or no
 * intent. When the launcher's all-apps mode is 3 and the intent names a component, the click is
 * recorded in LauncherStatDb before the activity is started through startActivitySafely.
 */
package com.daldato.launcher2.drawer;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.stat.LauncherStatDb;
import com.daldato.launcher2.workspace.AppInfo;

class DrawerItemClickListener implements View.OnClickListener {
    final AllAppsAdapter adapter;

    DrawerItemClickListener(AllAppsAdapter allAppsAdapter) {
        this.adapter = allAppsAdapter;
    }

    @Override
    public void onClick(View view) {
        AppInfo appInfo = (AppInfo) view.getTag();
        if (appInfo == null) {
            return;
        }
        final Intent intent = appInfo.intent;

        if (intent == null) {
            return;
        }

        if (adapter.appList.launcher.getAllAppsMode() == 3
                && intent.getComponent() != null) {
            LauncherStatDb.recordClick(adapter.appList.launcher,
                    3, intent.getComponent()
                            .flattenToShortString());
        }

        adapter.appList.launcher.startActivitySafely(intent, null);
    }
}
