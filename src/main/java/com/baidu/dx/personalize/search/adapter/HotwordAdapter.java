package com.baidu.dx.personalize.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.search.view.SearchToolbar;

import java.util.ArrayList;
import java.util.List;

/** The shop's hot search words; a tap searches the word through the toolbar. */
public class HotwordAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final SearchToolbar toolbar;
	private final List words = new ArrayList();

	public HotwordAdapter(Context context, SearchToolbar toolbar) {
		this.inflater = LayoutInflater.from(context);
		this.toolbar = toolbar;
	}

	public void setData(List items) {
		words.clear();
		words.addAll(items);
		notifyDataSetChanged();
	}

	public int getCount() {
		return words.size();
	}

	public Object getItem(int position) {
		return words.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotword_grid_list_item, parent, false);
		}
		final String word = String.valueOf(words.get(position));
		TextView text = (TextView) convertView.findViewById(R.id.tv_hotword);
		text.setText(word);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toolbar.setKeyword(word);
				toolbar.startSearch();
			}
		});
		return convertView;
	}
}
