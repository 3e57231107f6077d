/*
 * Handles a one-time tap on a detail image. It hides the load hint, marks the item not visible and
 * clears the image, then asks the detail view to show the item's local image.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.widget.TextView;

class DetailImageClickListener implements View.OnClickListener {

    final DetailAdapter presenter;
    final TextView hintView;
    final DXHotItemHolder item;
    final DXHotDetailImageView imageView;

    DetailImageClickListener(DetailAdapter detailAdapter, TextView detailLoadHint,
            DXHotItemHolder itemHolder, DXHotDetailImageView detailImage) {
        presenter = detailAdapter;
        hintView = detailLoadHint;
        item = itemHolder;
        imageView = detailImage;
    }

    @Override
    public void onClick(View v) {
        hintView.setVisibility(View.INVISIBLE);
        item.visible = false;
        imageView.setImageBitmap(null);
        // Removing itself means later taps on this view do nothing.
        v.setOnClickListener(null);

        presenter.detailView.showLocalImage(item);
    }
}
