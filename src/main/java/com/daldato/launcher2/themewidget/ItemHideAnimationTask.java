package com.daldato.launcher2.themewidget;

import com.daldato.launcher2.R;

class ItemHideAnimationTask implements Runnable {

    ItemHideAnimationTask(ThemeWidgetItemView itemView) {
        this.itemView = itemView;
    }

    final ThemeWidgetItemView itemView;

    @Override
    public void run() {
        // Stops the looping show animation and restores the download icon; loading is left
        // as it is.
        itemView.cornerImage.clearAnimation();
        itemView.cornerImage.setImageResource(R.drawable.shelf_download);
    }

}
