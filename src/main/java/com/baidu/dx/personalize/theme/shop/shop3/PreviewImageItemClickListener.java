/*
 * Opens the full-screen preview for a theme when the clicked item carries a ThemeInfo tag. Items
 * with any other tag, or no tag, are ignored.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.switchview.ScrollPreviewImgActivity;

import java.util.ArrayList;

class PreviewImageItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    PreviewImageItemClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (tag != null && tag instanceof ThemeInfo) {
            // The preview URLs are copied into an ArrayList because putStringArrayListExtra needs
            // that type.
            ArrayList urls = new ArrayList(((ThemeInfo) tag).getPreviewUrls());
            Intent intent;
            (intent = new Intent(this.activity.themeContext, ScrollPreviewImgActivity.class)).putStringArrayListExtra("imageUrlList", urls);
            intent.putExtra("curImagePostion", position);
            this.activity.themeContext.startActivity(intent);
        }

    }
}
