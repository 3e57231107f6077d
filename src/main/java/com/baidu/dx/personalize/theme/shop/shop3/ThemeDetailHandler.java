/*
 * Drives the detail screen from handler messages. Message 1 arrives after the theme detail has
 * been loaded into the activity. A null detail shows the network-error state and a toast;
 * otherwise the theme is cached, its ids are recorded, the view is refreshed and its images are
 * preloaded. Message 2 loads the ad banner image through a ThemeImageLoadCallback.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Handler;
import android.os.Message;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.customview.LoadingStateView;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.util.ThemeShopCache;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class ThemeDetailHandler extends Handler {
    final ThemeShopV2ThemeDetailNewActivity activity;

    ThemeDetailHandler(ThemeShopV2ThemeDetailNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // theme detail loaded (or failed to load)
            case 1:
                ThemeInfo theme;
                if ((theme = this.activity.themeDetail) == null) {
                    this.activity.loadingView.setState(LoadingStateView.LoadingState.NetError);
                    ToastUtil.show(this.activity.getBaseContext(), R.string.theme_shop_v6_gettheme_error);
                    break;
                }

                this.activity.loadingView.setState(LoadingStateView.LoadingState.None);
                ThemeShopCache.getInstance().currentTheme = theme;
                // The id must be set before the entry update and the local-id lookup below,
                // because both use it.
                this.activity.themeId = this.activity.themeDetail.getId();
                if (this.activity.entry != null) {
                    this.activity.entry.themeId = this.activity.themeId;
                }

                this.activity.localId = DownloadTaskDao.getInstance(this.activity).getLocalThemeId(this.activity.themeId);
                this.activity.refreshView();
                this.activity.preloadImages(this.activity.themeDetail);
                break;
            // load the ad banner image
            case 2:
                (new ThemeImageLoader()).loadImage(this.activity.pageInfo.imageUrl, new ThemeImageLoadCallback(this));
        }

        // Every message, including unhandled ones, is passed on to the base Handler.
        super.handleMessage(message);
    }
}
