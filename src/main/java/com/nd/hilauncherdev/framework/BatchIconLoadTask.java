/*
 * Loads an icon bitmap for each shortcut in a list on whatever thread runs it, and reports
 * progress by adding an idle handler to a message queue, so the handler runs on that queue's
 * thread once it next idles. For each item the loop picks one icon source: the web-app renderer
 * for web-app drawer items and for type 2034, a drawer item's own icon, toggle-state drawables for
 * type 2015, or package resolution followed by an optional theme icon for the rest. When batchSize
 * is not -1, the handler is also added every few counted items. It is always added once after the
 * loop.
 */
package com.nd.hilauncherdev.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.MessageQueue;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.iconcache.ToggleShortcutFactory;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.item.DrawerItem;
import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.kitset.systemtoggler.SystemToggler;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.AppInfoBinder;
import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.PreloadAppHelper;

import java.util.List;

final class BatchIconLoadTask implements Runnable {
    final MessageQueue queue;
    final Context context;
    final List<ShortcutInfo> items;
    final MessageQueue.IdleHandler idleHandler;
    /**
     * A value of -1 turns off the registrations inside the loop and leaves only the final one.
     */
    final int batchSize;

    BatchIconLoadTask(Context context, List<ShortcutInfo> items, int batchSize, MessageQueue queue, MessageQueue.IdleHandler idleHandler) {
        this.context = context;
        this.items = items;
        this.batchSize = batchSize;
        this.queue = queue;
        this.idleHandler = idleHandler;
    }

    @Override
    public void run() {
        final PackageManager manager = context.getPackageManager();
        final AppInfoBinder binder = (AppInfoBinder) ThemeDataManager.getModel();
        int current = 0;

        for (int i = 0; i < items.size(); i++) {
            final ShortcutInfo item = items.get(i);

            if (item instanceof DrawerItem) {
                if (((DrawerItem) item).isWebApp()) {
                    // Assumes any drawer item reporting isWebApp is a DrawerSpecialItem, since the
                    // cast would otherwise throw; its icon is rendered from the web-app id and the
                    // current theme.
                    item.iconBitmap = IconRenderer.getInstance().loadIconWithFallback(context, ((DrawerSpecialItem) item).webAppId,
                            ThemeDataManager.getModel().getThemeId(), ThemeDataManager.getModel());
                    continue;
                }
                // A non-null own icon is marked custom, which makes IdleTaskFactory.loadThemeIcon
                // leave it alone; a null icon falls through to the type checks below.
                item.iconBitmap = ((DrawerItem) item).getIcon();
                if (item.iconBitmap != null) {
                    item.customIcon = true;
                    continue;
                }
            }
            // Type 2012 items keep whatever bitmap they already had; like every item that takes a
            // continue, they are not counted toward the batch.
            if (item.itemType == 2012) {
                continue;
            }

            // Type 2034 carries its web-app id as an intent extra; without an intent or that extra
            // the item is skipped unchanged.
            if (item.itemType == 2034) {
                if (item.intent == null) {
                    continue;
                }
                if (!item.intent.hasExtra("extra_webapp_id")) {
                    continue;
                }

                String webAppId = item.intent.getStringExtra("extra_webapp_id");
                String themeId = ThemeDataManager.getModel().getThemeId();
                item.iconBitmap = IconRenderer.getInstance().loadIconWithFallback(context, webAppId, themeId, ThemeDataManager.getModel());
                item.customIcon = true;
            } else if (item.itemType == 2015) {
                // Type 2015 items are assumed to have a non-null intent; the action string picks
                // the toggle being shown.
                String action = item.intent.getAction();
                if ("com.daldato.dxhome.SETTING_CONN_DATA".equals(action)) {
                    // The on or off drawable is chosen by the current mobile-data state.
                    item.iconBitmap = SystemToggler.isMobileDataEnabled(context) ?
                                    ToggleShortcutFactory.loadItemIcon(item, null, "dockbar_gprs_on") :
                                    ToggleShortcutFactory.loadItemIcon(item, null, "dockbar_gprs_off");
                } else if ("com.daldato.dxhome.SETTING_RING_MODE_TRI".equals(action)) {
                    Bitmap icon = null;
                    // A ringer mode outside the three handled cases leaves icon null, so the item
                    // keeps its existing bitmap.
                    switch (SystemToggler.getRingerMode(context)) {
                    case AudioManager.RINGER_MODE_SILENT:
                        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dockbar_silent_mode);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dockbar_virbrate_mode);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.dockbar_ring_mode);
                        break;
                    }
                    if (icon != null) {
                        item.iconBitmap = icon;
                    }
                } else {
                    // Any other toggle action is mapped to an icon name; an empty name leaves the
                    // bitmap unchanged.
                    String iconName = DockItems.getIconNameByAction(context, action);
                    if (!StringUtil.isEmpty(iconName)) {
                        item.iconBitmap = ToggleShortcutFactory.loadItemIcon(item, null, iconName);
                    }
                }
            } else {
                // When no activity resolves, the icon comes from the preload helper by component
                // name; otherwise the binder fills the item from the resolved activity and the
                // theme icon, if the theme names one, replaces it.
                final ResolveInfo resolveInfo = IntentUtils.resolveActivity(item.intent, manager);
                if (resolveInfo == null) {
                    item.iconBitmap = PreloadAppHelper.loadAppIcon(context, item.componentName);
                } else {
                    binder.bindResolveInfo(item, resolveInfo);
                    IdleTaskFactory.loadThemeIcon(context, item);
                }
            }

            // current is compared before it is incremented, so the handler is added on every
            // (batchSize+1)th counted item: with batchSize 3 it fires on the 4th, 8th and so on,
            // and current restarts at 0 each time.
            if (batchSize != -1 && current++ == batchSize) {
                current = 0;
                queue.addIdleHandler(idleHandler);
            }
        }

        // Added unconditionally, so the callback runs at least once, even for an empty list.
        queue.addIdleHandler(idleHandler);
    }
}
