/*
 * Click handler that removes a shortcut's view from the workspace and then reports the deletion.
 * The view is removed first, so removal happens even if reporting throws. The item type in the
 * view's tag picks which report is sent. Any exception while reporting is swallowed.
 */
package com.daldato.launcher2.workspace;

import com.daldato.launcher2.DXShortCut;

import android.view.View;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.stat.UserBehaviourStats;

class ShortcutClickListener implements View.OnClickListener {

    final DXShortCut shortcut;
    final Launcher launcher;
    final View view;

    ShortcutClickListener(DXShortCut sc, Launcher l, View v) {
        shortcut = sc;
        launcher = l;
        view = v;
    }

    @Override
    public void onClick(View v) {
        launcher.removeItemView(view, launcher.workspace, true);

        try {
            ShortcutInfo info = (ShortcutInfo) view.getTag();
            // Type 1003 reports by the intent component's package and class name.
            if (info.itemType == 1003) {
                StatManager.reportVirtualCellUserDelete(info.intent.getComponent().getPackageName(),
                        info.intent.getComponent().getClassName());
            } else if (info.itemType == 1) {
                // Type 1 items report only when their description is "dx_url", using the intent's
                // data string.
                if ("dx_url".equals(info.description)) {
                    StatManager.reportVirtualCellUserDeleteUrl(info.intent.getDataString());
                }
            } else if (info.itemType == 0) {
                if (info.description != null && info.intent != null) {
                    StatManager.reportVirtualCellUserDeleteReal(shortcut.getContext(),
                            info.intent.getComponent().getPackageName(), info.intent
                                    .getComponent().getClassName());
                }
            }
            // Recorded after whichever branch ran; an exception earlier in the try skips it.
            UserBehaviourStats.record(109, "");
        } catch (Exception e) {
            //ignore
        }

    }

}
