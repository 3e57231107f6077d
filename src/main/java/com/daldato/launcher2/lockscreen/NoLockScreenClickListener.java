/*
 * Click handler on the previews screen that turns off the custom lock screen. It stores the
 * no_lock_screen marker as the chosen package, applies the settings through Launcher and shows a
 * confirmation toast.
 */
package com.daldato.launcher2.lockscreen;

import android.view.View;
import android.widget.Toast;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;

class NoLockScreenClickListener implements View.OnClickListener {

    final LockScreenPreviewsActivity previewsActivity;

    NoLockScreenClickListener(LockScreenPreviewsActivity previewsActivity) {
        this.previewsActivity = previewsActivity;
    }

    @Override
    public void onClick(View v) {
        // Written even when no_lock_screen is already stored, unlike PreviewItemClickListener,
        // which compares with the stored value first.
        AppPrefs.setLockScreenPackage(previewsActivity.getApplicationContext(), "no_lock_screen");
        Launcher.applyLockScreenSettings(previewsActivity.getApplicationContext());
                
        ToastUtil.showToastResource(previewsActivity, R.string.lock_screen_settings_applied, Toast.LENGTH_SHORT);
    }

}
