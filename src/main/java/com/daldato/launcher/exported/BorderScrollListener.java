package com.daldato.launcher.exported;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Turns a list's scrolling into border events: when scrolling stops with the last item shown the
 * listener hears onBottom, with the first item at the top it hears onTop.
 */
public class BorderScrollListener implements AbsListView.OnScrollListener {
	private final ListView list;
	private final ListBorderListener listener;

	public BorderScrollListener(ListView list, ListBorderListener listener) {
		this.list = list;
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || listener == null || list.getCount() == 0) {
			return;
		}
		if (list.getLastVisiblePosition() == list.getCount() - 1) {
			listener.onBottom();
		} else if (list.getFirstVisiblePosition() == 0) {
			listener.onTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
