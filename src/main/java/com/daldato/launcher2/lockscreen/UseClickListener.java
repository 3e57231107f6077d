/*
 * Click handler on the details view that makes the gallery's selected package the stored lock
 * screen. The preference is written only when the value changes, and the make-default button is
 * then hidden. The update toast shows in both cases.
 */
package com.daldato.launcher2.lockscreen;

import android.view.View;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.util.AppPrefs;

class UseClickListener implements View.OnClickListener {
    final LockScreenDetailsView detailsView;

    UseClickListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        // Any failure, such as a bad selection index, is swallowed, and no toast is shown.
        try {
            String pkg = detailsView.packageList.get(detailsView.gallery
                    .getSelectedItemPosition());
            String lockScreenPackage = AppPrefs.getLockScreenPackage(detailsView.getContext());
            // pkg is the receiver of equals, so a null stored value compares unequal and gets
            // replaced.
            if (!pkg.equals(lockScreenPackage)) {
                AppPrefs.setLockScreenPackage(detailsView.getContext(), pkg);
                detailsView.makeDefaultButton.setVisibility(View.INVISIBLE);
            }
            ToastUtil.showToastResource(detailsView.getContext(), R.string.lock_screen_updated,
                    Toast.LENGTH_SHORT);
            LockScreenDetailsActivity hostActivity = detailsView.activity;
        } catch (Exception e) {
            // ignore.
        }
    }
}
