package com.daldato.launcher.exported;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dm.common.gamecenter.bean.s2c.S2cClassInfocation;
import cn.dm.common.gamecenter.ui.AbstractActivity;
import cn.dm.common.gamecenter.ui.CatGameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The game categories from the server ("game/category"); a category opens its game list.
 */
public class CategoryGamePage implements AdapterView.OnItemClickListener {
	private final AbstractActivity activity;
	private final ListView listView;
	private final List<S2cClassInfocation> classes = new ArrayList<S2cClassInfocation>();
	private final ArrayAdapter<String> adapter;

	public CategoryGamePage(AbstractActivity activity, int type) {
		this.activity = activity;
		listView = new ListView(activity);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ServerResult result = (ServerResult) msg.obj;
				for (Object o : result.getList()) {
					classes.add((S2cClassInfocation) o);
					adapter.add(((S2cClassInfocation) o).getName());
				}
			}
		};
		activity.sendRequestSilently(new RequestParams("game/category", "", type),
				new ResponseParams(10004, "", S2cClassInfocation.class.getName(), handler));
	}

	public View getView() {
		return listView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CatGameActivity.class);
		intent.putExtra("classInfocation", classes.get(position));
		activity.startActivity(intent);
	}
}
