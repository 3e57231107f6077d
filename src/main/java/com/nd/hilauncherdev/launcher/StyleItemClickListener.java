package com.nd.hilauncherdev.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.settings.LauncherSettings;

/**
 * A style chosen in the folder style dialog is saved; the launcher hears the setting change and
 * restyles the open folder.
 */
class StyleItemClickListener implements AdapterView.OnItemClickListener {

    final PopupShortcutMenu menu;

    StyleItemClickListener(PopupShortcutMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LauncherSettings.getInstance().getPrefs().edit()
                .putString("settings_personal_folder_style", String.valueOf(position)).commit();
        if (menu.dialog != null) {
            menu.dialog.dismiss();
        }
    }
}
