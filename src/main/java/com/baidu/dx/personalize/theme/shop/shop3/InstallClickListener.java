/*
 * Handles the install click on the detail screen. It looks up the theme's download task by id,
 * stops that download, cancels its notification and stores state 5 on the task. It then broadcasts
 * that the theme is installed and swaps the download progress row back to the price row.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadNotifier;
import com.baidu.dx.personalize.theme.shop.shop3.down.DownloadService;
import com.baidu.dx.personalize.theme.shop.shop3.data.DownloadBroadcaster;

class InstallClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    InstallClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            DownloadTask task;
            // nothing to do without a task or while the theme is already being installed
            if ((task = DownloadTaskDao.getInstance(this.activity.themeContext).getTask(this.activity.themeInfo.getId())) == null || this.activity.downProcessingTxt.getText().toString().equals(this.activity.getString(R.string.theme_shop_v2_theme_detail_installing_txt))) {
                return;
            }
            DownloadService.stopDownload(task.downloadUrl);
            // Integer.valueOf throws on a non-numeric id. The catch below only prints the
            // exception, so the broadcast and view changes after the try still run. The early
            // return above, by contrast, skips them.
            int themeId = Integer.valueOf(this.activity.themeInfo.getId());
            DownloadNotifier.cancelNotification(this.activity.themeContext, themeId);
            task.state = 5;
            DownloadTaskDao.getInstance(this.activity.themeContext).updateTask(task);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        DownloadBroadcaster.sendInstalled(this.activity.themeContext, this.activity.themeInfo.getId());
        this.activity.lastUpdateTime = System.currentTimeMillis();
        this.activity.priceTitleLayout.setVisibility(View.VISIBLE);
        this.activity.downProcessLayout.setVisibility(View.GONE);
    }
}
