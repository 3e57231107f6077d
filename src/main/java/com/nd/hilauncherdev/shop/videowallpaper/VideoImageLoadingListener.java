package com.nd.hilauncherdev.shop.videowallpaper;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Once the current page's preview is loaded, shows the page's play button over it.
 */
class VideoImageLoadingListener extends SimpleImageLoadingListener {
    final VideoRecommendActivity activity;

    VideoImageLoadingListener(VideoRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Object index = activity.urlIndexMap.get(imageUri);
        if (index != null && (Integer) index == activity.presenter.selectedIndex
                && !VideoPlayerManager.getInstance(activity).isPlaying()) {
            activity.setButtonMode(0);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }
}
