/*
 * Downloads the dock recommendation config on a background thread and processes it in a fixed
 * order. The request URL carries the client config version from AppConfig. DockRecommendAppHelper
 * parses and saves the JSON reply, each returned app's icon is cached, and the same JSON then goes
 * to helper.parseCleanerRecommendApk. One catch covers every step, so a failed fetch or parse
 * stops the rest, including the cleaner parse.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.nd.hilauncherdev.app.data.recommend.model.DockRecommendAppInfo;
import com.nd.hilauncherdev.framework.http.HttpFetcher;
import com.nd.hilauncherdev.kitset.config.AppConfig;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.widget.baidu.HotWordProvider;

import java.util.List;

class DockRecommendFetchTask implements Runnable {

    final DockRecommendAppHelper helper;
    final Context context;

    DockRecommendFetchTask(DockRecommendAppHelper helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String url = String.format("http://config.example/commonuse/clientconfig.ashx?cname=DxDockRecommendApp&ver=%s",  new Object[]{Integer.valueOf(AppConfig.getInstance().getClientConfigVersion())});
            String json = HttpFetcher.fetch(url);

            // parse and save the recommended apps, then cache their icons
            List infoList = DockRecommendAppHelper.parseAndSaveDockRecommendAppJson(context, json);
            // A null result only skips icon caching; the cleaner parse below still runs.
            if (infoList != null) {
                for (int j = 0; j < infoList.size(); j++) {
                    DockRecommendAppInfo entry = (DockRecommendAppInfo) infoList.get(j);
                    // The key is the package name, an underscore and the icon URL formatted as a
                    // file name, stored under CACHE_PREFIX.
                    String key = entry.getPackageName() + "_" + FileUtil.formatFileName(entry.getUrl(), false);
                    ThemeShopHelper.cacheImage(entry.getUrl(), HotWordProvider.CACHE_PREFIX + key);
                }
            }


            helper.parseCleanerRecommendApk(context, json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
