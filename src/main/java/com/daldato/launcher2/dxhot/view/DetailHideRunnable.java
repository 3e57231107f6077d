/*
 * Ends a detail load: it reports completion to the given HotLoadListener, then hides the optional
 * text view.
 */
package com.daldato.launcher2.dxhot.view;

import android.view.View;
import android.widget.TextView;

import com.daldato.launcher2.dxhot.HotLoadListener;

class DetailHideRunnable implements Runnable{

    final DXHotDetailView detailView;
    final HotLoadListener task;
    final TextView textView;

    DetailHideRunnable(DXHotDetailView detailView, HotLoadListener task, TextView textView) {
        this.detailView = detailView;
        this.task = task;
        this.textView = textView;
    }

    @Override
    public void run() {
        task.onLoadFinish();
        if (textView != null) {
            // INVISIBLE keeps the text view's space in the layout, so the views around it do not
            // shift.
            textView.setVisibility(View.INVISIBLE);
        }
    }

}
