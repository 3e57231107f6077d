/*
 * Builds a list of recommended app shortcuts, capped at pageSize (20). getRecommendList takes
 * download-source shortcuts from DownloadSourceFinder, drops them from its store once they are
 * installed, and resets their shown state when none remain. It marks the ones it returns as shown,
 * then tops up a short list with getFallbackList before removing duplicate package names.
 * getFallbackList and getNotInstalledApps draw on DownloadSourceManager and, in one case, on
 * AppListLoader's recent installs and runs.
 */
package com.nd.hilauncherdev.menu.topmenu.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.recommend.DownloadSourceFinder;
import com.nd.hilauncherdev.recommend.DownloadSourceManager;
import com.nd.hilauncherdev.recommend.ShortcutItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class RecommendAppProvider {

    private final int maxCount = 999;

    private static String dataUrl = "http://home-api.example/Android/GetData.aspx?action=6&sp=40&dataType=1&iconPage=%d";

    /**
     * Upper bound on returned items and on shortcuts marked as shown per call.
     */
    private static int pageSize = 20;

    public static final String iconDir = LauncherPaths.getBaseDir() + "/download/icon";

    private static RecommendAppProvider instance;

    private final int minCount = 0;

    private RecommendAppProvider() {

    }

    public static RecommendAppProvider getInstance() {
        if (instance == null) {
            instance = new RecommendAppProvider();
        }
        return instance;
    }

    public List getRecommendList(Context context) {
        List recommendList = new LinkedList();
        Vector shortcuts = DownloadSourceFinder.loadShortcuts(context, 3, 0);
        List insatlledShortcuts = new ArrayList();
        // Installed shortcuts are collected first and removed afterwards, because removing from
        // the Vector while iterating it would throw ConcurrentModificationException.
        for (ShortcutItem shortcut : (Vector<ShortcutItem>) shortcuts) {
            if (IntentUtils.isAppInstalled(context, shortcut.packageName)) {
                insatlledShortcuts.add(shortcut);
            }
        }
        for (ShortcutItem shortcut : (List<ShortcutItem>) insatlledShortcuts) {
            shortcuts.remove(shortcut);
        }

        // Installed shortcuts are also removed from the finder's store, so later loads do not
        // return them.
        DownloadSourceFinder.removeShortcuts(context, insatlledShortcuts);

        // When nothing remains, the shortcuts loaded with last argument 1 are passed to setShowed
        // with false, and the list is loaded again with 0.
        if (shortcuts == null || shortcuts.size() == 0) {
            DownloadSourceFinder.setShowed(context, DownloadSourceFinder.loadShortcuts(context, 3, 1), false);
            shortcuts = DownloadSourceFinder.loadShortcuts(context, 3, 0);
        }

        if (shortcuts == null || shortcuts.size() == 0) {
            recommendList = getFallbackList(context);
        }

        // If the fallback was also empty, this branch still runs with an empty vector and simply
        // tries the fallback again below.
        if (recommendList.size() == 0) {
            // Example: 35 shortcuts are trimmed to the first 20, so only those are marked shown;
            // 12 shortcuts stay as they are.
            if (shortcuts.size() >= pageSize) {
                Vector temp = new Vector(shortcuts.subList(0, pageSize));
                shortcuts.clear();
                shortcuts.addAll(temp);
            }
            DownloadSourceFinder.setShowed(context, shortcuts, true);
            for (ShortcutItem item : (Vector<ShortcutItem>) shortcuts) {
                recommendList.add(item.toLauncherItemInfo(context));
            }

            // Reached only with exactly 20 items, since the vector was trimmed to pageSize above.
            if (recommendList.size() >= pageSize) {
                recommendList = recommendList.subList(0, pageSize);
            } else {

                try {
                    // Fallback items go after the shortcuts, so when packages repeat, the
                    // shortcut's entry is the one kept.
                    recommendList.addAll(getFallbackList(context));

                    // Items without a package name count as already present once the list is not empty
                    List temp = new ArrayList();
                    // The first item is always kept, because temp is still empty when it is
                    // checked.
                    for (ShortcutInfo item : (List<ShortcutInfo>) recommendList) {
                        boolean isExist = false;
                        for (ShortcutInfo kept : (List<ShortcutInfo>) temp) {
                            if (item.componentName != null && !TextUtils.isEmpty(item.componentName.getPackageName())) {
                                if (kept.componentName != null
                                        && item.componentName.getPackageName().equals(kept.componentName.getPackageName())) {
                                    isExist = true;
                                    break;
                                }
                            } else {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            temp.add(item);
                        }
                    }

                    // Example: 12 shortcuts plus 15 fallback items, all with package names and 3
                    // shared, leave 24 distinct items, cut to 20.
                    if (temp.size() > pageSize) {
                        recommendList = temp.subList(0, pageSize);
                    } else {
                        recommendList = temp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return recommendList;
    }

    /**
     * Fallback items are the not-installed apps among the first 12 download-source shortcuts. Only
     * when exactly one qualifies are up to 10 recently installed and 9 recently used apps added
     * after it.
     */
    private List getFallbackList(Context context) {
        List recommendList = new LinkedList();

        List notInstallList = getNotInstalledApps(context);
        if (notInstallList.size() == 1) {
            List recommendApps = AppListLoader.getInstance().getRecentInstalled(context, 10);
            List recommendKing = AppListLoader.getInstance().getRecentRunning(context, 9);

            List completeList = new LinkedList();
            if (recommendApps == null || recommendApps.size() == 0) {
            } else {
                completeList.addAll(recommendApps);
            }

            if (recommendKing == null || recommendKing.size() == 0) {
            } else {
                completeList.addAll(recommendKing);
            }

            // Groups recent items by title: the set gives one slot per distinct title, in
            // unspecified HashSet order, and each slot gathers every item with that title, so an
            // app in both recent lists appears twice, side by side.
            Set entityTypes = new HashSet();

            for (ShortcutInfo launcherItemInfo : (List<ShortcutInfo>) completeList) {
                entityTypes.add(launcherItemInfo.title.toString());
            }

            List sortedList = new LinkedList();
            for (String entityType : (Set<String>) entityTypes) {
                for (ShortcutInfo launcherItemInfo : (List<ShortcutInfo>) completeList) {
                    if (launcherItemInfo.title.toString().equals(entityType)) {
                        sortedList.add(launcherItemInfo);
                    }
                }
            }
            // The single not-installed shortcut stays first, ahead of the recent apps.
            notInstallList.addAll(sortedList);
        }
        recommendList = notInstallList;
        return recommendList;
    }

    /**
     * Requires DownloadSourceManager to return at least 12 shortcuts, since subList(0, 12) throws
     * IndexOutOfBoundsException on a shorter list. A shortcut is kept only if it has a package
     * name that is not installed and a non-empty class name.
     */
    private List getNotInstalledApps(Context context) {
        List itemList = new LinkedList();
        List shortcuts = DownloadSourceManager.getShortcuts(context)
                .subList(0, 12);
        for (ShortcutItem shortcut : (List<ShortcutItem>) shortcuts) {
            if (TextUtils.isEmpty(shortcut.packageName)) {
                continue;
            }
            if (IntentUtils.isAppInstalled(context,
                    shortcut.packageName)) {
                continue;
            }
            if (shortcut.className == null
                    || "".equals(shortcut.className)) {
                continue;
            }

            itemList.add(shortcut.toLauncherItemInfo(context));
        }
        return itemList;
    }

}
