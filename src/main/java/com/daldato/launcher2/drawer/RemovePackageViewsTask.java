/*
 * Removes from one CellLayout every view that belongs to a set of package names, and prunes
 * matching shortcuts out of folders in place. The class never assigns its fields, so apps,
 * cellLayout, appWidgetManager, packageManager and packageNames must all be set before run. Each
 * child is matched by the type of its tag: an app shortcut by its component's package, a folder
 * shortcut by the package owning its content provider, and a widget by its provider's package.
 * Matches are gathered first and removed after the scan, so the index loop never skips a child.
 */
package com.daldato.launcher2.drawer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.View;

import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderShortcutInfo;
import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

class RemovePackageViewsTask implements Runnable {
    DXAllApps apps;
    CellLayout cellLayout;
    AppWidgetManager appWidgetManager;
    PackageManager packageManager;
    HashSet packageNames;

    @Override
    public void run() {
        ArrayList childrenToRemove = new ArrayList();
        childrenToRemove.clear();

        // Read once; no child is removed until the loop ends, so the count stays valid.
        int childCount = cellLayout.getChildCount();
        for (int j = 0; j < childCount; ++j) {
            final View view = cellLayout.getChildAt(j);
            Object tag = view.getTag();

            if (tag instanceof ShortcutInfo) {
                final ShortcutInfo info = (ShortcutInfo) tag;
                final Intent intent = info.intent;
                final ComponentName name = intent.getComponent();

                // Only shortcuts with a MAIN action and an explicit component are matched; other
                // shortcuts are never removed.
                if ("android.intent.action.MAIN".equals(intent.getAction()) && name != null) {
                    // The set is scanned name by name. Because a set holds each string only once,
                    // a view is added at most once.
                    Iterator namesIterator = packageNames.iterator();
                    while (namesIterator.hasNext()) {
                        if (((String) namesIterator.next()).equals(name.getPackageName())) {
                            childrenToRemove.add(view);
                        }
                    }
                }
            } else if (tag instanceof FolderInfo) {
                // The folder view itself stays; only its matching shortcuts are taken out of
                // info.contents.
                final FolderInfo info = (FolderInfo) tag;
                final ArrayList shortcuts = info.contents;
                final ArrayList shortcutsToRemove;
                shortcutsToRemove = new ArrayList(1);
                boolean removed = false;
                final int count = shortcuts.size();
                for (int i = 0; i < count; i++) {
                    final ShortcutInfo appInfo = (ShortcutInfo) shortcuts.get(i);
                    final Intent intent = appInfo.intent;
                    final ComponentName name = intent.getComponent();

                    if ("android.intent.action.MAIN".equals(intent.getAction()) && name != null) {
                        for (Iterator namesIterator = packageNames.iterator(); namesIterator
                            .hasNext(); ) {
                            if (((String) namesIterator.next()).equals(name.getPackageName())) {
                                removed = true;
                                shortcutsToRemove.add(appInfo);
                            }
                        }
                    }
                }
                // Removal waits until after the loop, because removing inside it would shift the
                // indices counted against the fixed count.
                shortcuts.removeAll(shortcutsToRemove);

                // Only the folder that findFolderOnScreen returns is refreshed; if it returns
                // null, nothing is refreshed.
                if (removed) {
                    final Folder folder = apps.findFolderOnScreen();
                    if (folder != null) {
                        folder.refreshContent();
                    }
                }
            } else if (tag instanceof FolderShortcutInfo) {
                final FolderShortcutInfo folderShortcutInfo = (FolderShortcutInfo) tag;

                final Uri uri = folderShortcutInfo.uri;

                // An authority that no longer resolves to a provider leaves the view in place.
                final ProviderInfo providerInfo = packageManager.resolveContentProvider(
                    uri.getAuthority(), 0);
                if (null != providerInfo) {
                    Iterator namesIterator = packageNames.iterator();
                    while (namesIterator.hasNext()) {
                        if (((String) namesIterator.next()).equals(providerInfo.packageName)) {
                            childrenToRemove.add(view);
                        }
                    }
                }
            } else if (tag instanceof LauncherAppWidgetInfo) {
                final LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) tag;
                final AppWidgetProviderInfo provider =
                        appWidgetManager.getAppWidgetInfo(info.appWidgetId);
                // A widget whose provider info is null is left in place.
                if (provider != null) {
                    Iterator namesIterator = packageNames.iterator();
                    while (namesIterator.hasNext()) {
                        if (((String) namesIterator.next()).equals(
                            provider.provider.getPackageName())) {
                            childrenToRemove.add(view);
                        }
                    }
                }
            }
        }

        int childrenToRemoveCount = childrenToRemove.size();
        for (int j = 0; j < childrenToRemoveCount; j++) {
            View child = (View) childrenToRemove.get(j);
            // removeViewInLayout skips the layout pass, so one requestLayout and invalidate follow
            // all the removals. Removed drop targets are also unregistered from the drag
            // controller.
            cellLayout.removeViewInLayout(child);
            if (child instanceof DropTarget) {
                apps.dragController.removeDropTarget((DropTarget) child);
            }
        }

        // A single layout and redraw follow, and only when something was removed.
        if (childrenToRemoveCount > 0) {
            cellLayout.requestLayout();
            cellLayout.invalidate();
        }
    }
}
