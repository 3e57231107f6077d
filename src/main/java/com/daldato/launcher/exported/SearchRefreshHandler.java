package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** Redraws the search results (a download's state changed). */
public class SearchRefreshHandler extends Handler {
	private final GameSearchActivity activity;

	public SearchRefreshHandler(GameSearchActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.lv_search_result_list)).getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
