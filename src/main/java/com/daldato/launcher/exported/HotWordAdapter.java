package com.daldato.launcher.exported;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.dm.common.gamecenter.bean.s2c.S2cHotSearchInfo;

import java.util.List;

/** The hot search words. */
public class HotWordAdapter extends ArrayAdapter<String> {
	public HotWordAdapter(Context context, List words) {
		super(context, android.R.layout.simple_list_item_1);
		for (Object word : words) {
			add(((S2cHotSearchInfo) word).getName());
		}
	}
}
