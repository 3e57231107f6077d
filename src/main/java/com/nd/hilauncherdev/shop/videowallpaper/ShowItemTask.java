package com.nd.hilauncherdev.shop.videowallpaper;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;

/**
 * Plays the item's video (its local file once downloaded) on the item's page.
 */
class ShowItemTask implements Runnable {
    final ViewGalleryPresenter presenter;
    final VideoRepository.VideoItem item;
    final int index;

    ShowItemTask(ViewGalleryPresenter presenter, VideoRepository.VideoItem item, int index) {
        this.presenter = presenter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void run() {
        presenter.view.setActionVisible(index, item.path,
                ThemeShopV3LauncherExAPI.isVideoWallpaperVolumeEnabled(presenter.context));
    }
}
