/*
 * Runnable that loads dock recommend data in the background. It requests a remote config keyed by
 * the stored dock recommend version, then lets DockRecommendAppHelper parse and save it. Next it
 * downloads each listed item's file into the hot word cache directory. The same JSON text is then
 * handed to the cleaner recommend parser and to WifiAutoDownloadHelper, which downloads the
 * plugins it picks out. Any exception stops the remaining steps and is only printed.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;

import com.nd.hilauncherdev.app.db.dock.recommend.DockRecommendAppItem;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.drawer.view.searchbox.hotword.WifiAutoDownloadHelper;
import com.nd.hilauncherdev.widget.baidu.HotWordProvider;
import com.baidu.dx.personalize.theme.shop.ShopUtils;

import java.util.List;

/**
 * 提前加载dock推荐的游戏、应用信息
 */
class DockRecommendAppLoader implements Runnable {

    final DockRecommendAppHelper helper;
    final Context context;

    DockRecommendAppLoader(DockRecommendAppHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The stored version goes into the query string, so the server sees which config
            // version the client already holds.
            String versionReqUrl = String.format("http://config.example/commonuse/clientconfig.ashx?cname=DxDockRecommendApp&ver=%s",
                    LauncherPrefs.getInstance().getDockRecommAppVersion());
            String dockRecommendAppJsonStr = HttpClient2.get(versionReqUrl);
            List<DockRecommendAppItem> dockRecommendAppItems = DockRecommendAppHelper.parseAndSaveDockRecommendAppJson(context, dockRecommendAppJsonStr);
            // A null list skips only the downloads; the cleaner and plugin steps below still
            // receive the same JSON.
            if (dockRecommendAppItems != null) {
                for (int i = 0; i < dockRecommendAppItems.size(); i++) {
                    DockRecommendAppItem item = dockRecommendAppItems.get(i);
                    // Prefixing the item id keeps two items whose URLs end in the same file name
                    // from writing to the same cache file.
                    String towFileName = item.getId() + "_" + FileUtil.getFileName(item.getUrl(), false);
                    ShopUtils.downloadFile(item.getUrl(), HotWordProvider.CACHE_DIR + towFileName);
                }
            }
            helper.parseCleanerRecommendApk(context, dockRecommendAppJsonStr);
            List newInstallPlugins =
                    WifiAutoDownloadHelper.getInstance().parseConfigs(dockRecommendAppJsonStr);
            WifiAutoDownloadHelper.getInstance().downloadNewInstallPlugins(context, newInstallPlugins);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
