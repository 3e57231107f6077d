/*
 * Image-load callback that puts a loaded icon into the list row showing it. The loader reports a
 * drawable together with a string, and that string is used as a view tag to find the target
 * ImageView inside the adapter's listView.
 */
package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class AppIconLoadCallback implements com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader.ImageLoadCallback {

    final com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppAdapter holder;

    AppIconLoadCallback(com.baidu.dx.personalize.theme.shop.shop3.appsoft.ThemeAppSoftsView.AppAdapter appAdapter) {
        holder = appAdapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        ImageView imageView;
        if (holder.listView != null) {
            imageView = (ImageView)holder.listView.findViewWithTag(s);
            // Nothing is set when the listView is null, when no view in the list currently carries
            // tag s, or when the load produced a null drawable.
            if (imageView != null && drawable != null)
                imageView.setImageDrawable(drawable);
        }
    }
}
