package com.nd.hilauncherdev.settings.assit.movedesk;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped home app becomes the one whose desktop comes over; "next" can then be pressed.
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final MoveDeskItemPreActivity activity;

    HomeItemClickListener(MoveDeskItemPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.setSelectedPosition(position);
        activity.adapter.notifyDataSetChanged();
        activity.currentHome = activity.adapter.getSelectedItem();
        activity.bottomFooter.setButtonEnabled(1, true);
    }
}
