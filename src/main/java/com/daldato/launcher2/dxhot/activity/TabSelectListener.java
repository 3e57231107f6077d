package com.daldato.launcher2.dxhot.activity;

import android.widget.Toast;

import com.daldato.launcher2.dxhot.view.OnIndexSelectedListener;

/** Shows which category the test screen's toggle view selected. */
class TabSelectListener implements OnIndexSelectedListener {

    final TestActivity activity;

    TabSelectListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        Toast.makeText(activity, "category " + index, Toast.LENGTH_SHORT).show();
    }
}
