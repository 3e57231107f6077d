package com.daldato.launcher2.theme;

import android.content.DialogInterface;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Confirms clearing of the theme cache directory.
 */
class ClearCacheClickListener implements DialogInterface.OnClickListener {
    final ThemePreviewBase base;

    ClearCacheClickListener(ThemePreviewBase base) {
        this.base = base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button clears the cache; any other button just dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                String dir = base.currentTheme.getThemeDir();
                // The success toast runs only if this delete does not throw
                // IOException.
                org.apache.commons.io.FileUtils.forceDelete(new File(dir));
                base.updateButtons();
                ToastUtil.showToastResource(base, R.string.msg_clear_all_cache_success, Toast.LENGTH_LONG);
            } catch (IOException e) {
                base.updateButtons();
                ToastUtil.showToastResource(base, R.string.msg_clear_all_cache_failed, Toast.LENGTH_LONG);
                Utils.logException(e);
            }
        } else {
            dialog.dismiss();
        }
    }
}
