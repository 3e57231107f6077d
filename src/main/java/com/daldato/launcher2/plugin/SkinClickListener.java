package com.daldato.launcher2.plugin;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a skin applies it.
 */
class SkinClickListener implements AdapterView.OnItemClickListener {
    final ChooseSkinActivity activity;

    SkinClickListener(ChooseSkinActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pendingIndex = position;
        activity.applySkin();
    }
}
