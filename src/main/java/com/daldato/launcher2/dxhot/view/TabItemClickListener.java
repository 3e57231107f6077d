/*
 * Opens the grid activity for the tab at this position. It passes that tab, the whole tab list and
 * the "ha" and "hot" extras.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.daldato.launcher2.dxhot.activity.DXHotGridActivity;

class TabItemClickListener implements View.OnClickListener {

    private final DXHotShelfTopScrollView scrollView;
    private final int position;

    TabItemClickListener(DXHotShelfTopScrollView scrollView, int position) {
        this.scrollView = scrollView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent();
        i.setClass(scrollView.getContext(), DXHotGridActivity.class);
        // The Parcelable cast picks the putExtra overload and fails at run time if the tab does
        // not implement Parcelable.
        i.putExtra("item", (Parcelable) scrollView.tabList.tabs.get(position));
        i.putExtra("tabList", scrollView.tabList);
        i.putExtra("from", "ha");
        i.putExtra("referer", "hot");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the scroll view's context is not an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        scrollView.getContext().startActivity(i);
    }
}
