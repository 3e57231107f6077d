package com.daldato.launcher.exported;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.common.gamecenter.ui.GameSearchActivity;

import java.util.List;

/**
 * The search screen's replies: hot words (10001) fill the hot word list, a result page (10002) is
 * added to the results; a failed request shows the network error. A result page for a search that
 * a newer one replaced (with a new handler) is dropped.
 */
public class SearchRequestHandler extends Handler {
	private final GameSearchActivity activity;

	public SearchRequestHandler(GameSearchActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10002 && this != activity.requestHandler) {
			return;
		}
		ServerResult result = (ServerResult) msg.obj;
		List items = GameSearchActivity.getResultItems(activity);
		if (msg.what == 10002) {
			GameSearchActivity.setSearching(activity, false);
		}
		if (!result.success) {
			GameSearchActivity.setSearchFailed(activity, msg.what == 10002 && !items.isEmpty());
			GameSearchActivity.showState(activity, 5);
			return;
		}
		if (msg.what == 10001) {
			GameSearchActivity.setHotWordRequest(activity, result);
			((ListView) activity.findViewById(R.id.lv_hotsearch_list)).setAdapter(new HotWordAdapter(activity, result.getList()));
			GameSearchActivity.showState(activity, 2);
			return;
		}
		int before = items.size();
		for (Object o : result.getList()) {
			S2cGameListAppInfo app = (S2cGameListAppInfo) o;
			items.add(new GameListItem(app, activity.toDownloadAppInfo(app)));
		}
		if (items.isEmpty()) {
			GameSearchActivity.showState(activity, 4);
		} else {
			ListView list = (ListView) activity.findViewById(R.id.lv_search_result_list);
			int first = list.getFirstVisiblePosition();
			int top = list.getChildCount() > 0 ? list.getChildAt(0).getTop() : 0;
			list.setAdapter(new SearchResultAdapter(activity, items));
			if (before > 0) {
				list.setSelectionFromTop(first, top);
			}
			GameSearchActivity.showState(activity, 3);
		}
	}
}
