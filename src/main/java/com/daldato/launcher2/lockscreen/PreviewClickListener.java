/*
 * Click handler on the details view that opens a preview of the gallery's selected package, but
 * only when that package has a preview activity.
 */
package com.daldato.launcher2.lockscreen;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
    final LockScreenDetailsView detailsView;

    PreviewClickListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        // Lookup errors, such as a selection outside packageList, are swallowed, so the click then
        // does nothing.
        try {
            String pkg = detailsView.packageList.get(detailsView.gallery
                    .getSelectedItemPosition());
            if (LockScreenNames.hasPreview(detailsView.getContext(), pkg)) {
                detailsView.openPreview(pkg);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
