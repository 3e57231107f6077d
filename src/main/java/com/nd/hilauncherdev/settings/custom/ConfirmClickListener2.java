/*
 * Handles the confirm button of the font size dialog. It saves the owner's pending font size to
 * settings, clears the icon cache, shows the size as the preference summary, broadcasts an app
 * name refresh and closes the dialog.
 */
package com.nd.hilauncherdev.settings.custom;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;

import com.nd.hilauncherdev.launcher.view.icon.ui.IconCacheManager;
import com.nd.hilauncherdev.settings.LauncherSettings;

class ConfirmClickListener2 implements android.view.View.OnClickListener {
    final FontSizeDialog owner;
    final Preference preference;

    ConfirmClickListener2(FontSizeDialog fontSizeDialog, Preference preference) {
        owner = fontSizeDialog;
        this.preference = preference;
    }

    @Override
    public void onClick(View v) {
        LauncherSettings.getInstance().setFontSize(owner.fontSize);
        IconCacheManager.getInstance().clear();
        preference.setSummary(owner.fontSize + "");
        // 通知更新
        Intent intent = new Intent("nd.panda.action.internal.refresh.app.name");
        owner.getContext().sendBroadcast(intent);
        // getDialog returns null until the owner's createDialog has run.
        owner.getDialog().dismiss();
    }
}
