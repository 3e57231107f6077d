package com.nd.hilauncherdev.framework.choosedialog;

import android.os.MessageQueue;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs on the chooser's thread once the apps' icons are loaded: the grid gets the preselected apps
 * (ticked) and the other apps, sorted, and the loading dialog goes away.
 */
class AppLoadCallback implements MessageQueue.IdleHandler {

    final AppChooseDialogActivity activity;

    AppLoadCallback(AppChooseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        if (activity.isFinishing() || activity.gridAdapter == null) {
            return false;
        }
        List<SelectableItem> items = new ArrayList<SelectableItem>();
        if (activity.chosenList != null) {
            for (ShortcutInfo info : activity.chosenList) {
                SelectableItem item = new SelectableItem();
                item.info = info;
                item.selected = true;
                items.add(item);
            }
        }
        if (activity.appList != null) {
            for (ShortcutInfo info : activity.appList) {
                if (activity.chosenList != null && activity.chosenList.contains(info)) {
                    continue;
                }
                SelectableItem item = new SelectableItem();
                item.info = info;
                items.add(item);
            }
        }
        Collections.sort(items, AppChooseDialogActivity.SORT_COMPARATOR);
        activity.resultList = items;
        activity.gridAdapter.getDataList().clear();
        activity.gridAdapter.getDataList().addAll(items);
        activity.slidingView.reLayout();
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        return false;
    }
}
