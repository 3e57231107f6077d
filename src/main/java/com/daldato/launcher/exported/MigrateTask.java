package com.daldato.launcher.exported;

import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.daldato.launcher.homemigrate.HomeMigrateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Brings the chosen home app's desktop over: its items go on the pages after the last page in
 * use, in their order, the contents of each folder into that folder; then the screen is told
 * (MigrateHandler.MSG_DONE with the number of items brought).
 */
public class MigrateTask implements Runnable {
    private final HomeMigrateActivity activity;
    private final ResolveInfo resolve;

    public MigrateTask(HomeMigrateActivity activity, ResolveInfo resolve) {
        this.activity = activity;
        this.resolve = resolve;
    }

    @Override
    public void run() {
        List<MigratePlan> plans = MigrateManager.getInstance().getPlans(resolve.activityInfo.packageName);
        ItemDataManager data = ItemDataManager.getInstance();
        int startPage = 0;
        for (ItemInfo item : data.getAllItems()) {
            if (ItemInfo.CONTAINER_DESKTOP.equals(item.container)) {
                startPage = Math.max(startPage, item.screen + 1);
            }
        }
        List placed = HomeMigrateActivity.layoutPagesFrom(activity, plans, startPage, 0);
        List<ItemInfo> tops = new ArrayList<ItemInfo>();
        for (MigratePlan plan : plans) {
            tops.add(plan.item);
        }
        ItemInfo folder = null;
        for (Object o : placed) {
            ItemInfo item = (ItemInfo) o;
            if (tops.contains(item)) {
                item.container = ItemInfo.CONTAINER_DESKTOP;
                folder = item;
            } else {
                item.container = String.valueOf(folder.id);
            }
            data.addItems(item);
        }
        Handler handler = HomeMigrateActivity.getUiHandler(activity);
        handler.sendMessage(handler.obtainMessage(MigrateHandler.MSG_DONE, placed.size(), 0));
    }
}
