package com.baidu.dx.personalize.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.search.db.SearchHistoryHelper;

import java.util.ArrayList;
import java.util.List;

/** The words searched before, newest first (SearchHistoryHelper's history). */
public class HistoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List keywords = new ArrayList();

	public HistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		keywords = SearchHistoryHelper.loadHistory(context);
	}

	/** Reads the history again. */
	public void reload(Context context) {
		keywords = SearchHistoryHelper.loadHistory(context);
		notifyDataSetChanged();
	}

	public String getKeyword(int position) {
		return (String) keywords.get(position);
	}

	public int getCount() {
		return keywords.size();
	}

	public Object getItem(int position) {
		return keywords.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.theme_shop_search_hotword_history_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_history_item)).setText(getKeyword(position));
		return convertView;
	}
}
