/*
 * Handles item clicks in the previews list. The no-lock-screen entry stores no_lock_screen as the
 * choice and refreshes the list. Any other entry opens LockScreenDetailsActivity for the package
 * at that position.
 */
package com.daldato.launcher2.lockscreen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.util.AppPrefs;

class PreviewItemClickListener implements AdapterView.OnItemClickListener {
    final LockScreenPreviewsView previewsView;

    PreviewItemClickListener(LockScreenPreviewsView previewsView) {
        this.previewsView = previewsView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (previewsView.isNoLockScreenPosition(position)) {
            String oldPkg = AppPrefs.getLockScreenPackage(previewsView.getContext());
            String newPkg = "no_lock_screen";
            // Clicking the entry when it is already the stored choice does nothing: no write, no
            // refresh and no toast.
            if (!newPkg.equals(oldPkg)) {
                AppPrefs.setLockScreenPackage(previewsView.getContext(), newPkg);
                previewsView.refreshList();
                ToastUtil.showToastResource(previewsView.getContext(), R.string.lock_screen_disabled,
                        Toast.LENGTH_SHORT);
            }
        } else {
            Intent intent = new Intent(previewsView.getContext(), LockScreenDetailsActivity.class);
            // The clicked position indexes packageNames directly, the same list PreviewsAdapter
            // reads, so positions and packages stay aligned.
            intent.putExtra("LockScreen_details_selected_pkg",
                    previewsView.packageNames.get(position));
            // START_DXHOME_FROM is passed as 0 for launches from this list.
            intent.putExtra("START_DXHOME_FROM", 0);
            previewsView.getContext().startActivity(intent);
        }
    }
}
