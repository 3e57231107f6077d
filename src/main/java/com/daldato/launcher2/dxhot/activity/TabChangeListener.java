package com.daldato.launcher2.dxhot.activity;

import android.widget.Toast;

import com.daldato.launcher2.dxhot.view.IndexListener;

/** Shows which tab the test screen's toggle view switched to. */
class TabChangeListener implements IndexListener {

    final TestActivity activity;

    TabChangeListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int index) {
        Toast.makeText(activity, "tab " + index, Toast.LENGTH_SHORT).show();
    }
}
