package com.nd.hilauncherdev.widget.shop.view;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.dxhome.R;

/** Marks the dot of the preview shown. */
class PreviewSelectListener implements AdapterView.OnItemSelectedListener {
    final WidgetInfoActivity activity;

    PreviewSelectListener(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < activity.indicatorDots.length; i++) {
            activity.indicatorDots[i].setImageResource(i == position ? R.drawable.hilauncher_widget_dot_focused
                    : R.drawable.hilauncher_widget_dot);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
