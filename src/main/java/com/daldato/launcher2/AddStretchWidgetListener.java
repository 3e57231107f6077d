/*
 * Click handler that, only while launcher.editMode equals 1, builds a DXWidgetStretchView for the
 * given layout and cell item, adds it to the drag layer and registers it there as the stretch view
 * with a true flag.
 */
package com.daldato.launcher2;

import android.view.View;
import android.widget.RelativeLayout;

import com.daldato.launcher2.dxwidget.DXWidgetStretchView;
import com.daldato.launcher2.workspace.ItemInfo;

class AddStretchWidgetListener implements View.OnClickListener {
    final Launcher launcher;
    final RelativeLayout layout;
    final ItemInfo cellInfo;

    AddStretchWidgetListener(Launcher _launcher, RelativeLayout _layout, ItemInfo _cellInfo) {
        launcher = _launcher;
        layout = _layout;
        cellInfo = _cellInfo;
    }

    @Override
    public void onClick(View v) {
        // Any other editMode value makes the click do nothing.
        if (launcher.editMode == 1) {
            DXWidgetStretchView stretchView = new DXWidgetStretchView(launcher);
            stretchView.setup(layout, cellInfo);
            launcher.dragLayer.addView(stretchView);
            launcher.dragLayer.setStretchView(stretchView, true);
        }
    }
}
