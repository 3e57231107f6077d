/*
 * Background step of classification: reloads all apps into the shared AppClassifier.appList,
 * classifies them, replaces the drawer's data list with the result and sends message 2 to the
 * drawer handler.
 */
package com.nd.hilauncherdev.drawer.classify;

import android.content.Context;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;

import java.util.List;

final class ClassifyTask implements Runnable {
    final Context context;
    final DrawerMainView view;

    ClassifyTask(Context context, DrawerMainView drawerView) {
        this.context = context;
        view = drawerView;
    }

    @Override
    public void run() {
        // Cleared first so items from an earlier run do not mix in; a null app list leaves it
        // empty, which classifies to an empty result.
        AppClassifier.appList.clear();
        List appList = AppListLoader.getInstance().loadApps(context, true);
        if (appList != null) {
            AppClassifier.appList.addAll(appList);
        }

        try {
            AppClassifier.classifyResult = AppClassifier.classifyApps(context, AppClassifier.appList);
            List curList = view.getAppsData().getDataList();
            curList.clear();
            curList.addAll(AppClassifier.appList);
            view.getDrawerHandler().sendEmptyMessage(2);
        } catch (Exception ex) {
            ex.printStackTrace();
            view.getDrawerHandler().post(new ClassifyErrorTask(this));
        }
    }
}
