/*
 * A test screen that inflates a layout holding a DXHotTabToggleView and attaches a
 * category-selection listener and a tab-change listener, each built with this activity.
 */
package com.daldato.launcher2.dxhot.activity;

import android.app.Activity;
import android.os.Bundle;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.view.DXHotTabToggleView;

public class TestActivity extends Activity {

    DXHotTabToggleView tabToggleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dx_hot_test_activity);

        // The layout must contain tabToggleView as a DXHotTabToggleView, or the cast fails.
        tabToggleView = (DXHotTabToggleView) findViewById(R.id.tabToggleView);

        tabToggleView.setCategoryListener(new TabSelectListener(this));
        tabToggleView.setTabListener(new TabChangeListener(this));
    }
}
