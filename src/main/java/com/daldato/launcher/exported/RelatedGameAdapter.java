package com.daldato.launcher.exported;

import android.app.Activity;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.common.gamecenter.ui.AbstractActivity;

import java.util.ArrayList;
import java.util.List;

/** The recommended games under the hot words. */
public class RelatedGameAdapter extends SearchResultAdapter {
	public RelatedGameAdapter(Activity activity, ServerResult result) {
		super(activity, items((AbstractActivity) activity, result));
	}

	private static List items(AbstractActivity activity, ServerResult result) {
		List items = new ArrayList();
		if (result != null) {
			for (Object o : result.getList()) {
				S2cGameListAppInfo app = (S2cGameListAppInfo) o;
				items.add(new GameListItem(app, activity.toDownloadAppInfo(app)));
			}
		}
		return items;
	}
}
