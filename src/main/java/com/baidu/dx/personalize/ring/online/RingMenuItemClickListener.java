/*
 * Item-click handler for the local ring view's option menu. Position 0 applies the selection, 1
 * deletes the selected ring, 2 deletes all rings and 3 shows an operation dialog. Any other
 * position does nothing. In every case the menu dialog is closed afterward if it is still showing.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class RingMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final LocalRingView ringView;
    private final Dialog dialog;

    RingMenuItemClickListener(LocalRingView ringView, Dialog dialog) {
        this.ringView = ringView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (position) {
            case 0: // 应用
                ringView.applySelection();
                // After applying, the view's current tab is copied into the static
                // RingTabView.currentTab, which other code reads.
                RingTabView.currentTab = ringView.currentTab;
                break;
            case 1: // 删除
                // needsRefresh is set before the delete call, so it is already true while that
                // call runs.
                ringView.needsRefresh = true;
                ringView.deleteSelectedRing();
                break;
            case 2: // 清空
                ringView.deleteAllRings();
                break;
            case 3:
                ringView.createOperationDialog(1).show();
                break;
        }
        // The null and isShowing checks let the listener be built without a dialog and skip
        // dismissing one that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
