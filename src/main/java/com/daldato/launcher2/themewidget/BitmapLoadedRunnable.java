/*
 * Runs once a theme's preview bitmap has been fetched. It records the bitmap on the callback's
 * theme item and starts a BitmapSaveThread to write it out when external storage is mounted. It
 * then puts the bitmap into the detail view's item view at the callback's index, if that view
 * exists.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.Utils;

import java.lang.ref.SoftReference;

class BitmapLoadedRunnable implements Runnable {

    final DetailBitmapCallback owner;
    final Bitmap bitmap;

    BitmapLoadedRunnable(DetailBitmapCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // 保存预览图bitmap
        owner.themeItem.bitmapRef = new SoftReference<Bitmap>(bitmap);
        // loadCount stays 2 after a null bitmap and becomes 3 after a real one; a null bitmap
        // leaves the cache and the view untouched.
        owner.themeItem.loadCount = 2;
        if (bitmap != null) {
            owner.themeItem.loadCount = 3;

            // 异步保存bitmap至缓存
            if (Utils.isExternalStorageMounted()) {
                new BitmapSaveThread(this).start();
            }

            // 刷新视图
            ViewGroup view = owner.detailView.getItemView(owner.index);
            if (view != null) {
                // 设置preview视图
                ImageView preview = (ImageView) view
                        .findViewById(R.id.theme_detail_preview);
                preview.setImageBitmap(bitmap);
                owner.detailView.updateItemView(owner.index, view);
            }
        }
    }
}
