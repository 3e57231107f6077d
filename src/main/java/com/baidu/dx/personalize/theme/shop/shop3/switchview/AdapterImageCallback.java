/*
 * Delivers an asynchronously loaded preview image to the gallery cell that asked for it. Because
 * cells are recycled, it finds the ImageView by a tag equal to the image URL instead of holding a
 * view reference.
 */
package com.baidu.dx.personalize.theme.shop.shop3.switchview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.dx.personalize.theme.shop.shop3.AsyncDrawableLoader;

class AdapterImageCallback implements AsyncDrawableLoader.ImageLoadCallback {
    final ScrollPreviewImgActivity.PreviewAdapter adapter;

    AdapterImageCallback(ScrollPreviewImgActivity.PreviewAdapter previewAdapter) {
        adapter = previewAdapter;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        // The adapter's gallery is null after release, so images that arrive after the activity is
        // destroyed are dropped. If no view has the tag, its cell was reused for another URL and
        // the drawable is discarded.
        if (adapter.gallery != null) {
            ImageView imageViewByTag = (ImageView) adapter.gallery
                    .findViewWithTag(imageUrl);
            if (imageViewByTag != null && imageDrawable != null) {
                imageViewByTag.setImageDrawable(imageDrawable);
            }
        }
    }
}
