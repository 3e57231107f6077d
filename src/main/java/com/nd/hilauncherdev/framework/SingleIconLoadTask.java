/*
 * Refreshes one shortcut from the activity its intent resolves to, or loads a fallback icon when
 * nothing resolves, and then adds the caller's idle handler to the queue so the callback runs when
 * the queue next idles.
 */
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.MessageQueue;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.AppInfoBinder;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.PreloadAppHelper;

final class SingleIconLoadTask implements Runnable {

    final MessageQueue queue;
    final ShortcutInfo item;
    final Context context;
    final MessageQueue.IdleHandler idleHandler;

    SingleIconLoadTask(ShortcutInfo item, Context context, MessageQueue queue, MessageQueue.IdleHandler idleHandler) {
        this.item = item;
        this.context = context;
        this.queue = queue;
        this.idleHandler = idleHandler;
    }

    @Override
    public void run() {
        // Returns without adding the idle handler, so the callback never runs for an item that
        // lacks an intent or a component name.
        if (item.intent == null || item.componentName == null) {
            return;
        }

        final PackageManager manager = context.getPackageManager();
        final AppInfoBinder binder = (AppInfoBinder) ThemeDataManager.getModel();
        final ResolveInfo resolveInfo = IntentUtils.resolveActivity(item.intent, manager);
        // Both branches end by adding the same idle handler, so the callback runs whether or not
        // the intent resolved.
        if (resolveInfo == null) {
            if (item.iconBitmap == null) { // 当icon未加载时，再加载
                item.iconBitmap = PreloadAppHelper.loadAppIcon(context, item.componentName);
            }
            queue.addIdleHandler(idleHandler);
            return;
        } else {
            // Unlike the batch task, no theme icon lookup follows the bind.
            binder.bindResolveInfo(item, resolveInfo);
            queue.addIdleHandler(idleHandler);
        }
    }
}
