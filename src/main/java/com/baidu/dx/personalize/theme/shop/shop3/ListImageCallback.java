/*
 * Completes image loads for the daily recommendation list. The ImageView is found by the URL tag
 * it carries and is given the drawable.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

class ListImageCallback implements ThemeImageLoader.ImageLoadCallback {
    
    final ThemeShopV6ForDailyRecomment recommendPage;
    private final ListView listView;
    
    ListImageCallback(ThemeShopV6ForDailyRecomment recommendPage, ListView list) {
        this.recommendPage = recommendPage;
        listView = list;
    }
    
    @Override
    public void onImageLoaded(Drawable drawable, String s) {
        // If no view still carries the URL tag, or the drawable is null, nothing is set.
        if (listView != null) {
            ImageView imageView = (ImageView) listView.findViewWithTag(s);
            if (imageView != null && drawable != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
    
}
