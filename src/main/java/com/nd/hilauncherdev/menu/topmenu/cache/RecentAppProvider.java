/*
 * Builds the recent-apps list of at most pageSize shortcut items. Entries from RecentStorage come
 * first, after any whose package is installed are dropped and deleted. When none remain, the
 * result of a second query is saved and the first query is run again; if that is still empty, the
 * list comes from loadFromServer. Otherwise the stored entries are topped up with server items,
 * de-duplicated by package name and cut to the page size. loadFromServer joins collectCandidates
 * with AppListManager app and game items.
 */
package com.nd.hilauncherdev.menu.topmenu.cache;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.app.AppListManager;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.config.DownloadDirectory;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.recommend.RecentStorage;
import com.nd.hilauncherdev.recommend.RecommendApp;
import com.nd.hilauncherdev.recommend.RecommendAppManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class RecentAppProvider {

    public static final String iconDir = DownloadDirectory.getBaseDir() + "/download/icon";

    private static RecentAppProvider instance;
    /**
     * Upper bound on the returned list and the threshold below which server items are appended.
     */
    private static int pageSize = 20;
    private static String iconPageUrl = "http://api.launcher.example/Android/GetData.aspx?action=6&sp=40&dataType=1&iconPage=%d";
    private final int maxCount = 999;
    /**
     * Passed to RecentStorage.query as its second argument; the fallback query passes 1 instead.
     */
    private final int startIndex = 0;

    private RecentAppProvider() {

    }

    public static RecentAppProvider getInstance() {
        if (instance == null) {
            instance = new RecentAppProvider();
        }
        return instance;
    }

    /**
     * 获取最近使用应用列表
     * 先读本地数据库，如果本地数据不足业务要求的数量，再读推荐应用补足
     */
    public List<ShortcutItemInfo> loadRecentApps(Context con) {

        List<ShortcutItemInfo> resultList = new LinkedList<ShortcutItemInfo>();
        Vector<RecommendApp> recommends = RecentStorage.query(con, 3, startIndex);
        List<RecommendApp> delList = new ArrayList<RecommendApp>();

        // Installed apps are collected first and removed afterwards, since removing inside the
        // for-each loop would throw ConcurrentModificationException on the Vector.
        for (RecommendApp recommendApp : recommends) {
            if (IntentUtils.isAppInstalled(con, recommendApp.packageName)) {
                delList.add(recommendApp);
            }
        }
        for(RecommendApp b : delList) {
            recommends.remove(b);
        }
        RecentStorage.delete(con, delList);

        // When every stored entry was installed, or none existed, the second query's result is
        // saved into storage and the first query is rerun.
        if (recommends == null || recommends.size() == 0) {
            Vector<RecommendApp> others = RecentStorage.query(con, 3, 1);
            RecentStorage.save(con, others, false);
            recommends = RecentStorage.query(con, 3, startIndex);
        }

        // If this fallback is non-empty, it reaches the final return directly, without the
        // pageSize trim or the package de-duplication below.
        if (recommends == null || recommends.size() == 0) {
            //加载服务器数据
            resultList = loadFromServer(con);
        }

        // Reached when stored entries exist, or when the server fallback came back empty as well.
        if (resultList.size() == 0) {
            // For example, 25 entries keep indices 0 to 19 before being saved back; the copy into
            // a new Vector is needed because clearing recommends would empty a subList view.
            if (recommends.size() >= pageSize) {
                Vector<RecommendApp> result = new Vector<RecommendApp>(recommends.subList(0, pageSize));
                recommends.clear();
                recommends.addAll(result);
            }
            RecentStorage.save(con, recommends, true);
            for (RecommendApp info : recommends) {
                resultList.add(info.buildLauncherInfo(con));
            }
            // With 20 stored entries the list returns without a server call.
            if (resultList.size() >= pageSize) {
                return resultList.subList(0, pageSize);
            }

            // Server items are appended after the stored ones, so the stored ones win in
            // de-duplication.
            try {
                //加载服务器数据
                resultList.addAll(loadFromServer(con));

                //去重（没有包名的项在列表非空时视为重复）
                List<ShortcutItemInfo> resultListRemovedRepeating = new ArrayList<ShortcutItemInfo>();
                // Keeps the first item for each package name. An item without an intent or package
                // name is kept only when it comes first, because the inner loop does not run on an
                // empty list; later such items are dropped, and kept items with no intent never
                // match.
                for (ShortcutItemInfo item : resultList) {
                    boolean isExists = false;
                    for (ShortcutItemInfo kept : resultListRemovedRepeating) {
                        if (item.intent != null
                                && !TextUtils.isEmpty(item.intent.getPackageName())) {
                            if (kept.intent != null
                                    && item.intent.getPackageName().equals(kept.intent.getPackageName())) {
                                isExists = true;
                                break;
                            }
                        } else {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        resultListRemovedRepeating.add(item);
                    }
                }

                if (resultListRemovedRepeating.size() > pageSize)
                    return resultListRemovedRepeating.subList(0, pageSize);
                else
                    return resultListRemovedRepeating;
            } catch (Exception e) {
                e.printStackTrace();
                return resultList;
            }
        }

        return resultList;
    }

    private List<ShortcutItemInfo> loadFromServer(Context context) {
        List<ShortcutItemInfo> result = new LinkedList<ShortcutItemInfo>();

        // collectCandidates yields at most 12 items, below pageSize 20, so the shop app and game
        // lists are always appended.
        List<ShortcutItemInfo> candidates = collectCandidates(context);
        if (candidates.size() < pageSize) {
            List<ShortcutItemInfo> shopApps = AppListManager.getInstance().getAppItems(context, 10);
            List<ShortcutItemInfo> shopGames = AppListManager.getInstance().getGameItems(context, 9);

            List<ShortcutItemInfo> shopAppsAndGame = new LinkedList<ShortcutItemInfo>();
            if (shopApps != null && shopApps.size() != 0)
                shopAppsAndGame.addAll(shopApps);
            if (shopGames != null && shopGames.size() != 0)
                shopAppsAndGame.addAll(shopGames);
            //去重，避免在首页和游戏分类页面有重复的图标
            Set<String> packageNames = new HashSet<String>();
            for (ShortcutItemInfo bc : shopAppsAndGame) {
                packageNames.add(bc.title.toString());
            }
            List<ShortcutItemInfo> shopAppsAndGameTemp = new LinkedList<ShortcutItemInfo>();
            for (String s : packageNames) {
                for (ShortcutItemInfo bc : shopAppsAndGame) {
                    if (bc.title.toString().equals(s)) {
                        shopAppsAndGameTemp.add(bc);
                        break;
                    }
                }
            }
            shopAppsAndGame = shopAppsAndGameTemp;

            candidates.addAll(shopAppsAndGame);
        }

        return candidates;
    }

    /**
     * 从前12个推荐应用中挑选未安装且有启动入口的应用
     */
    private List<ShortcutItemInfo> collectCandidates(Context context) {
        List<ShortcutItemInfo> result = new LinkedList<ShortcutItemInfo>();

        // Only the first 12 recommended apps are considered.
        List<RecommendApp> recommendApps = RecommendAppManager.getRecommendApps(context).subList(0, 12);
        for (RecommendApp recommendApp : recommendApps) {
            if (!TextUtils.isEmpty(recommendApp.packageName)
                    && !IntentUtils.isAppInstalled(context, recommendApp.packageName)
                    && recommendApp.activityName != null
                    && !"".equals(recommendApp.activityName)) {
                result.add(recommendApp.buildLauncherInfo(context));
            }
        }
        return result;
    }

}
