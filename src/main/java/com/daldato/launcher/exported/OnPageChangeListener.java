package com.daldato.launcher.exported;

import android.view.View;

/** Told when a page indicator's page changes. */
public interface OnPageChangeListener {
    void onPageChanged(View page, int index);
}
