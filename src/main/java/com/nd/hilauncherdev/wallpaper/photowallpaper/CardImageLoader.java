package com.nd.hilauncherdev.wallpaper.photowallpaper;

import android.widget.ImageView;

/**
 * Shows a card's picture in its cell of the card list.
 */
class CardImageLoader implements Runnable {
    final CardItemView cardView;
    final ImageView imageView;
    final PhotoCard card;

    CardImageLoader(CardItemView cardView, ImageView imageView, PhotoCard card) {
        this.cardView = cardView;
        this.imageView = imageView;
        this.card = card;
    }

    @Override
    public void run() {
        imageView.setImageDrawable(PhotoImageActivity.loadDrawable(cardView.getContext(), card.getResName()));
    }
}
