/*
 * Runnable that shows a short net_error toast using the detail view's context.
 */
package com.daldato.launcher2.dxhot.view;

import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;

class ShowToastRunnable implements Runnable {
    final DXHotDetailView detailView;

    ShowToastRunnable(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void run() {
        ToastUtil.showToastResource(detailView.getContext(), R.string.net_error,Toast.LENGTH_SHORT);
    }
}
