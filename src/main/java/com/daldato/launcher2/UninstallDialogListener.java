/*
 * Dialog button handler for removing a shortcut. It can start the system uninstall screen for the
 * shortcut's package. It always removes the shortcut's view from the workspace.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.daldato.launcher2.workspace.ShortcutInfo;

class UninstallDialogListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final boolean skipUninstall;
    final CheckBox checkBox;
    final ShortcutInfo appInfo;
    final View view;
    final Object tag;

    UninstallDialogListener(Launcher _launcher, boolean flag, CheckBox _checkBox,
            ShortcutInfo i, View v, Object o) {
        launcher = _launcher;
        skipUninstall = flag;
        checkBox = _checkBox;
        appInfo = i;
        view = v;
        tag = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uninstall starts only when skipUninstall is false, the checkbox is ticked and appInfo is
        // present. The package comes from the shortcut intent's component.
        if (!skipUninstall && checkBox.isChecked() && appInfo != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DELETE");
            intent.setData(Uri.parse("package:" + appInfo.intent.getComponent().getPackageName()));
            launcher.startActivity(intent);
        }
        // Runs on every click, so the shortcut is removed even when no uninstall is started.
        launcher.removeItemView(view, Launcher.workspace, true);
    }
}
