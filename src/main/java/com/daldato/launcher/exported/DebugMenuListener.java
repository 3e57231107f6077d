package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.dxhot.activity.DXHotActivity;

/** dxhot's debug menu (dxhot3_debug_menu_settings): settings, test environment, custom test server. */
public class DebugMenuListener implements DialogInterface.OnClickListener {
    final DXHotActivity activity;

    public DebugMenuListener(DXHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                DXHotActivity.callOpenWallpaperSettings(activity);
                break;
            case 1:
                DXHotActivity.callShowEnvDialog(activity);
                break;
            case 2:
                DXHotActivity.callShowCustomEnvDialog(activity);
                break;
            default:
                break;
        }
    }
}
