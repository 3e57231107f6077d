package com.daldato.launcher.exported;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.daldato.dxhome.R;

import cn.dm.common.gamecenter.ui.GameSearchActivity;

/** A hot word is put in the search box and searched for. */
public class HotWordItemClickListener implements AdapterView.OnItemClickListener {
	private final GameSearchActivity activity;

	public HotWordItemClickListener(GameSearchActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((EditText) activity.findViewById(R.id.et_search)).setText((String) parent.getItemAtPosition(position));
		activity.onClick(activity.findViewById(R.id.btn_search));
	}
}
