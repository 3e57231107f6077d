/*
 * Runs on the main thread after ThemeDetailTask's lookup. When the repository returned a theme, it
 * starts a ThemeDownloader with the filled ThemeItem. Otherwise it shows a toast saying the theme
 * does not exist when the network is available, or that the network is unavailable when it is not.
 */
package com.baidu.dx.personalize.theme.shop.weixin;

import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.down.ThemeDownloader;

class ThemeDetailCallback implements Runnable {

    final ThemeDetailTask task;

    final ThemeItem detail;

    final ThemeInfo theme;

    ThemeDetailCallback(ThemeDetailTask t, ThemeInfo th, ThemeItem themedetail) {
        task = t;
        theme = th;
        detail = themedetail;
    }

    @Override
    public void run() {
        // A null theme means the repository found nothing; detail is always built by the task, so
        // only theme decides the branch.
        if (theme != null) {
            ThemeDownloader d = new ThemeDownloader();
            d.startDownload(task.context, detail);
        } else {
            if (BuildUtils.isNetworkAvailable(task.context)) {
                Toast.makeText(task.context, R.string.theme_not_exsit, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(task.context, R.string.myphone_hint_network_unavailable, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
