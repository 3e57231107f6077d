package com.nd.hilauncherdev.launcher.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.dockbar.BaseMagicDockbar;
import com.nd.hilauncherdev.launcher.view.icon.ui.LauncherIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a dock page: the pictures of its items are loaded in the background (the launcher's own
 * shortcuts from their icon resource, apps from the package manager), then their icons are put
 * into the page on the dock's thread.
 */
public final class DockIconLoader {

    private static final DockIconLoader INSTANCE = new DockIconLoader();

    private DockIconLoader() {
    }

    public static DockIconLoader getInstance() {
        return INSTANCE;
    }

    public void loadIcons(List<ItemInfo> items, int start, int end, final BaseLauncher launcher,
                          final BaseMagicDockbar dock) {
        final List<ItemInfo> range = new ArrayList<ItemInfo>(items.subList(start, end));
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (ItemInfo item : range) {
                    if (item instanceof ShortcutInfo && ((ShortcutInfo) item).iconBitmap == null) {
                        ((ShortcutInfo) item).iconBitmap = loadIcon(launcher, (ShortcutInfo) item);
                    }
                    // a dock folder's icon shows the pictures of its apps
                    if (item instanceof FolderInfo) {
                        for (ShortcutInfo inner : ((FolderInfo) item).contents) {
                            if (inner.iconBitmap == null) {
                                inner.iconBitmap = loadIcon(launcher, inner);
                            }
                        }
                    }
                }
                dock.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ItemInfo item : range) {
                            View page = dock.getChildAt(item.screen);
                            View view = LauncherViewFactory.createItemView(launcher, item);
                            if (page instanceof ViewGroup && view != null) {
                                ((ViewGroup) page).addView(view);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Gives the home screen's shortcuts (and the apps inside its folders) that have no picture yet
     * their icon, loaded in the background; then the icons on the screens are drawn again.
     */
    public void loadScreenIcons(List<ItemInfo> items, final ViewGroup screens) {
        final Context context = screens.getContext();
        final List<ShortcutInfo> missing = new ArrayList<ShortcutInfo>();
        for (ItemInfo item : items) {
            if (item instanceof FolderInfo) {
                for (ShortcutInfo inner : ((FolderInfo) item).contents) {
                    if (inner.iconBitmap == null) {
                        missing.add(inner);
                    }
                }
            } else if (item instanceof ShortcutInfo && ((ShortcutInfo) item).iconBitmap == null) {
                missing.add((ShortcutInfo) item);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                for (ShortcutInfo item : missing) {
                    item.iconBitmap = loadIcon(context, item);
                }
                screens.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshIcons(screens);
                    }
                });
            }
        });
    }

    /** Every icon under the view takes its item's picture again. */
    static void refreshIcons(View view) {
        if (view instanceof LauncherIconView) {
            ((LauncherIconView) view).loadIcon();
            view.invalidate();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshIcons(group.getChildAt(i));
            }
        }
    }

    /** The shortcut's picture: its icon resource, else its activity's icon; null when neither is found. */
    public static Bitmap loadIcon(Context context, ShortcutInfo item) {
        try {
            Drawable icon = null;
            if (item.iconResource != null) {
                int id = context.getResources().getIdentifier(item.iconResource.resourceName, null, null);
                if (id != 0) {
                    icon = context.getResources().getDrawable(id);
                }
            }
            if (icon == null && item.intent != null) {
                icon = context.getPackageManager().getActivityIcon(item.intent);
            }
            return icon == null ? null : BitmapUtils.drawableToBitmap(icon);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
