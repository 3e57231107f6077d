package com.nd.hilauncherdev.shop.videowallpaper;

import java.util.ArrayList;

/**
 * Loads the videos off the main thread, then hands them to the view on it.
 */
class LoadItemsTask implements Runnable {
    final ViewGalleryPresenter presenter;

    LoadItemsTask(ViewGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final ArrayList items = presenter.repository.loadItems();
        presenter.handler.post(new Runnable() {
            @Override
            public void run() {
                presenter.items = items;
                // one more entry than videos: the last page stands for the video wallpaper app
                presenter.itemCount = items == null ? 0 : items.size() + 1;
                presenter.view.setItems(items);
                if (items != null && items.size() > 0) {
                    presenter.view.showLoading();
                }
            }
        });
    }
}
