/*
 * Opens SystemSwitchActivity when the shortcut is tapped. It is started through ActivityHelper
 * rather than the ActivityUtils used by the other toggles. openSettings is not overridden, so
 * BaseAction's empty version applies and no settings screen opens.
 */
package com.nd.hilauncherdev.widget.systemtoggler.actions;

import android.content.Context;
import android.content.Intent;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.widget.systemtoggler.SystemSwitchActivity;

/**
 * Opens the system switch panel.
 *
 */
public class SwitchPanelAction extends BaseAction {
    public SwitchPanelAction(ShortcutInfo info) {
        super(info);
    }

    @Override
    public void execute(Context context, int mode) {
        ActivityHelper.startActivitySafely(context, new Intent(context, SystemSwitchActivity.class));
    }

}
