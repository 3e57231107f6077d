/*
 * Toggles a checkbox drawn by an ImageView on click. The image's Boolean tag holds the state, and
 * each click flips it, swaps the background drawable, and records the new value in the adapter's
 * checkedStates before refreshing the OK button.
 */
package com.daldato.launcher2;

import android.view.View;
import android.widget.ImageView;

class ToggleClickListener implements View.OnClickListener {
    ToggleClickListener(AppCheckAdapter owner, ImageView image, AppEntry item) {
        this.owner = owner;
        this.image = image;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The tag must already hold a Boolean; a null tag fails on unboxing.
        boolean checked = (Boolean) image.getTag();
        if (!checked) {
            // UNCHECKED TO CHECKED
            image.setBackgroundResource(R.drawable.manage_apps_list_item_checkbox_checked);
            image.setTag(true);
            checked = true;
        } else {
            image.setBackgroundResource(R.drawable.manage_apps_list_item_checkbox_unchecked);
            checked = false;
        }
        image.setTag(checked);
        owner.checkedStates.put(item, checked);
        owner.updateOkButton();
    }

    final AppCheckAdapter owner;

    final ImageView image;

    final AppEntry item;
}
