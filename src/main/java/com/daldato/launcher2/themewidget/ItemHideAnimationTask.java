package com.daldato.launcher2.themewidget;

import com.daldato.launcher2.R;

class ItemHideAnimationTask implements Runnable {

    ItemHideAnimationTask(ThemeWidgetItemView itemView) {
        this.itemView = itemView;
    }

    final ThemeWidgetItemView itemView;

    @Override
    public void run() {
        // Stops the looping show animation and restores the download icon; applyAnimating is left
        // as it is.
        itemView.stateIcon.clearAnimation();
        itemView.stateIcon.setImageResource(R.drawable.shelf_download);
    }

}
