/*
 * Creates the batch and single-item icon loading runnables and holds the theme-icon lookup that
 * the batch task uses; each task reports back by adding the caller's idle handler to the given
 * queue.
 */
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.os.MessageQueue;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.theme.loader.ThemeIconLoader;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

import java.util.List;

public class IdleTaskFactory {

    /**
     * 创建批量获取Icon的任务
     */
    public static Runnable createBatchTask(int limit, Context context, MessageQueue queue, List<ShortcutInfo> items, MessageQueue.IdleHandler idleHandler) {
        // limit becomes the batch size, so -1 means the idle handler is added only after the whole
        // list.
        return new BatchIconLoadTask(context, items, limit, queue, idleHandler);
    }

    /**
     * 创建Item获取Icon的任务
     */
    public static Runnable createItemTask(Context context, MessageQueue queue, ShortcutInfo item, MessageQueue.IdleHandler idleHandler) {
        return new SingleIconLoadTask(item, context, queue, idleHandler);
    }

    static void loadThemeIcon(Context context, ShortcutInfo item) {
        // Icons marked custom are never replaced; otherwise the intent's URI string is the key for
        // the theme's icon name, and a missing name keeps the current bitmap. The item must have a
        // non-null intent.
        if (!item.customIcon) {
            String iconName = ThemeComponentProvider.getIconName(item.intent.toUri(0));
            if (iconName != null) {
                item.iconBitmap = ThemeIconLoader.loadIcon(context, iconName, item);
            }
        }
    }
}
