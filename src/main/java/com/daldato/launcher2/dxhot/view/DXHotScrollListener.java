package com.daldato.launcher2.dxhot.view;

import android.widget.ListView;

/** Told by DXHotListView before each frame it draws, so it can follow the scrolling. */
public interface DXHotScrollListener {

    void onListScrolled(ListView listView);
}
