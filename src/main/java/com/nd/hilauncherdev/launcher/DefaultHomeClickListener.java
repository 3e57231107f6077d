/*
 * Records the reminder time when the set-default dialog's button is clicked, then opens the system
 * default-launcher settings, falling back to the home chooser when that call returns false.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.kitset.resolver.ResolverUtils;
import com.nd.hilauncherdev.settings.LauncherSettings;

class DefaultHomeClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    DefaultHomeClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stamped before anything opens, so the daily reminder restarts its 24-hour wait from this
        // click.
        LauncherSettings.getInstance().setLastDefaultLauncherRemindTime(System.currentTimeMillis());
        if (ResolverUtils.openDefaultLauncherSettings(this.context))
            return;
        DefaultLauncherHelper.openHomeChooser(this.context);
    }
}
