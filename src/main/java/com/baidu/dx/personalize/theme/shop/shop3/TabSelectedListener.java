/*
 * Keeps the large-image guide indicators in step with the selected gallery item: the guide for the
 * current item is disabled and the previous one is re-enabled.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.AdapterView;

class TabSelectedListener implements AdapterView.OnItemSelectedListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    TabSelectedListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with visibleImageCount 4 and selectedImageIndex 1, selecting 3 enables guide 1,
        // disables guide 3 and stores 3. Selecting 4, or selecting 3 again, changes nothing.
        if (position >= 0 && position <= this.activity.visibleImageCount - 1 && this.activity.selectedImageIndex != position) {
            this.activity.largeImageGuides[this.activity.selectedImageIndex].setEnabled(true);
            this.activity.largeImageGuides[position].setEnabled(false);
            this.activity.selectedImageIndex = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
