/*
 * Click handler on the details view that opens the preview for the gallery's selected package,
 * without first checking that the package has a preview activity.
 */
package com.daldato.launcher2.lockscreen;

import android.view.View;

class SelectedItemClickListener implements View.OnClickListener {
    final LockScreenDetailsView detailsView;

    SelectedItemClickListener(LockScreenDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        detailsView.openPreview(detailsView.packageList.get(detailsView.gallery
                .getSelectedItemPosition()));
    }
}
