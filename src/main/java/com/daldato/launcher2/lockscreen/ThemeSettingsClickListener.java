/*
 * Click handler on the details view that opens the settings screen of the selected lock screen
 * package. It first tries an explicit class named ThemePreferenceActivity inside that package. It
 * then falls back to the LOCKSCREEN_SETTINGS action limited to that package, and shows a toast if
 * neither attempt starts.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;

class ThemeSettingsClickListener implements View.OnClickListener {
    final LockScreenDetailsView detailsView;

    ThemeSettingsClickListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        String pkg = detailsView.packageList.get(detailsView.gallery
                .getSelectedItemPosition());
        // TODO: there are some problems, we do two activity resolves for one
        // click.
        final int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
        try {
            final Intent settingsIntent = new Intent();
            settingsIntent.setFlags(flags);
            // Example: for pkg a.b.lock the target class is a.b.lock.ThemePreferenceActivity. If
            // no such activity exists, startActivity throws and control falls through to the
            // second attempt.
            settingsIntent.setClassName(pkg, pkg + ".ThemePreferenceActivity");
            detailsView.getContext().startActivity(settingsIntent);
            return;

        } catch (Exception e) {
            // ignore.
        }

        try {
            final Intent settingsIntent = new Intent("daldato.intent.action.LOCKSCREEN_SETTINGS");
            settingsIntent.setFlags(flags);
            // setPackage limits resolution to the chosen lock screen, so a handler for the same
            // action in another app is never picked.
            settingsIntent.setPackage(pkg);
            detailsView.getContext().startActivity(settingsIntent);
            return;

        } catch (Exception e) {
            ToastUtil.showToastResource(detailsView.getContext(), R.string.no_lock_screen_settings,
                    Toast.LENGTH_SHORT);
            return;
        }

    }
}
