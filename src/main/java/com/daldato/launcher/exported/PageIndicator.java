package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.workspace.PagedView;

/** Shows which page of a paged view is on screen; the paged view tells it of page switches. */
public interface PageIndicator {
    void onPageSelected(View page, int index);

    void onPageCountChanged(int count);

    void setViewPager(PagedView view);
}
