package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.graphics.Bitmap;

import com.nd.hilauncherdev.drawer.view.searchbox.hotword.ImageCacheManager;

/** Shows a fetched contact picture in the row it was asked for. */
class GuessingWordIconCallback implements ImageCacheManager.Callback {

    final GuessingWordAdapter adapter;
    final GuessingWordAdapter.ViewHolder holder;

    GuessingWordIconCallback(GuessingWordAdapter adapter, GuessingWordAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String imgUrl) {
        holder.iconView.setImageBitmap(bitmap);
    }
}
