package com.daldato.launcher.exported;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.common.gamecenter.ui.AbstractActivity;
import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.download.bean.DownloadAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of games from the server ("game/list" of a list type, or of a category), loaded once it is
 * attached (or asked); a game opens its detail screen, whose result (the request code is the row)
 * updates the row.
 */
public class GameListPage implements AdapterView.OnItemClickListener {
	private final AbstractActivity activity;
	private final int type;
	private final int classId;
	private final ListView listView;
	private final List items = new ArrayList();
	private final SearchResultAdapter adapter;
	private boolean requested;

	public GameListPage(AbstractActivity activity, int type) {
		this(activity, type, -1);
	}

	public GameListPage(AbstractActivity activity, int type, int classId) {
		this.activity = activity;
		this.type = type;
		this.classId = classId;
		listView = new ListView(activity);
		adapter = new SearchResultAdapter(activity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				loadData();
			}

			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	public View getView() {
		return listView;
	}

	public void loadData() {
		if (requested) {
			return;
		}
		requested = true;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type", type);
		if (classId >= 0) {
			param.put("cid", classId);
		}
		param.put("offset", items.size());
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ServerResult result = (ServerResult) msg.obj;
				if (!result.success) {
					requested = false;
					return;
				}
				for (Object o : result.getList()) {
					S2cGameListAppInfo app = (S2cGameListAppInfo) o;
					items.add(new GameListItem(app, activity.toDownloadAppInfo(app)));
				}
				adapter.notifyDataSetChanged();
			}
		};
		activity.sendRequestSilently(new RequestParams("game/list", "", param, 1),
				new ResponseParams(10003, "", S2cGameListAppInfo.class.getName(), handler));
	}

	public void updateDownloadInfo(int position, DownloadAppInfo info) {
		if (position >= 0 && position < items.size()) {
			((GameListItem) items.get(position)).setDownloadAppInfo(info);
			adapter.notifyDataSetChanged();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GameListItem item = (GameListItem) items.get(position);
		Intent intent = new Intent(activity, AppDetailActivity.class);
		intent.putExtra("gameListAppInfo", item.getDownloadAppInfo());
		intent.putExtra("STARTACTIVITY", type);
		activity.startActivityForResult(intent, position);
	}
}
