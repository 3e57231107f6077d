/*
 * Confirm-dialog listener for deleting the wallpaper the preview currently shows: on the positive
 * button it force-deletes the theme's file and toasts the result, and any other button just
 * dismisses.
 */
package com.daldato.launcher2.theme;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.util.ToastUtil;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

class WallpaperDeleteClickListener implements DialogInterface.OnClickListener {

    final OnlineWallpaperPreview preview;

    WallpaperDeleteClickListener(OnlineWallpaperPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            try {
                OnlineThemeBase sel_theme = (OnlineThemeBase) preview.currentTheme;
                String pathName = sel_theme.getFile();
                File pFile = new File(pathName);
                // forceDelete from Commons IO throws IOException if the file does not exist or
                // cannot be deleted; the catch shows a different toast and logs it.
                FileUtils.forceDelete(pFile);
                ToastUtil.showToastResource(preview, 2131427616, Toast.LENGTH_LONG);
            } catch (IOException e) {
                ToastUtil.showToastResource(preview,
                        2131427617,
                        Toast.LENGTH_LONG);
                Utils.logException(e);
            }
            // Runs on both outcomes so the buttons are refreshed after every delete attempt.
            preview.updateButtons();
        } else {
            dialog.dismiss();
        }
    }
}
