package com.daldato.launcher2.dxhot.view;

import android.view.View;

/**
 * Any click on the attached view (the retry button) makes the shelf view retry loading.
 */
class ShelfViewClickListener implements View.OnClickListener{

    final DXHotShelfView shelfView;

    ShelfViewClickListener(DXHotShelfView shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public void onClick(View v) {
        shelfView.retry();
    }

}
