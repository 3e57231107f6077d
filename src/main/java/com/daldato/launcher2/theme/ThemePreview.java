/*
 * Adds applying and deleting to the base theme preview. applyTheme swaps any open progress dialog
 * for an applying dialog and starts a PreviewRunThread for this activity. resetTheme is final and
 * package-visible; it clears every cached icon before passing mHandler to
 * ThemeUtils.applyThemePreview. deleteTheme asks for confirmation only after canDelete allows it.
 * A result for request code 100 starts a ThemeRefreshTask when the theme's package is no longer
 * installed, and otherwise just dismisses the dialog.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import com.daldato.launcher2.theme.util.Utils;

import com.daldato.dxhome.R;
import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.theme.ThemeUtils;

/**
 * Theme preview activity.
 *
 */
public class ThemePreview extends ThemePreviewBase {
    ProgressDialog progressDialog = null;
    Handler mHandler = new PreviewHandler(this);

    @Override
    protected void applyTheme() {
        // Any earlier dialog is dismissed before the new one is stored in the same field, because
        // only the dialog held in that field is dismissed later.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = Utils
                        .showProgressDialog(this,
                                getResources().getString(R.string.theme_applying_theme_title),
                                getResources().getString(R.string.theme_applying_theme_message), true, false);
        // Applying runs on PreviewRunThread, not on the UI thread.
        final PreviewRunThread task = new PreviewRunThread(this);
        task.start();
    }

    final void resetTheme(Context context) {
        // Icons are cleared before the preview is applied, so icons drawn afterwards are not taken
        // from the old cache.
        IconCache.clearAllIcons(context);
        ThemeUtils.applyThemePreview(this, mHandler);
    }

    @Override
    protected void deleteTheme() {
        if (canDelete()) {
            // One listener handles both the OK button and the cancel button.
            ThemePreviewDeleteListener listener = new ThemePreviewDeleteListener(this);
            Utils.showAlertDialog(this, getString(R.string.theme_delete),
                    getString(R.string.theme_confirm_delete),
                    getString(R.string.theme_ok),
                    listener,
                    getString(R.string.theme_cancel),
                    listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 100:
            // If the package is missing after request 100, a refresh task is started; if it is
            // still installed, only the dialog is closed.
            if (!ThemeUtils.isPackageInstalled(this, currentTheme.getPackageName())) {
                final ThemeRefreshTask task = new ThemeRefreshTask(this);
                task.start();
            } else {
                Utils.dismissProgressDialog(progressDialog);
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before the activity stops so that it does not outlive the
        // activity.
        Utils.dismissProgressDialog(progressDialog);
        super.onStop();
    }

}
