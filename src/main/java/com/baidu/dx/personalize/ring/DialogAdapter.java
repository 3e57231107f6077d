/*
 * Plain list adapter over a string array that renders each entry as a black TextView from the
 * ring_myphone_simple_textview layout and uses the position as item id.
 */
package com.baidu.dx.personalize.ring;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.dx.personalize.R;

public class DialogAdapter extends BaseAdapter {

	public String[] items = null;
	private Context context;

	public Object getItem(int index) {
		return getItemText(index);
	}

	public DialogAdapter(String[] items, Context context) {
		Log.i("DialogAdapter", "DialogAdapter");
		// The fields start null, so the given array and context are always stored here.
		if (this.items == null) {
			this.items = items;
			this.context = context;
		}

	}

	@Override
	public int getCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return items[index];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;

		// A recycled view is reused, and only its color and text are reset.
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.ring_myphone_simple_textview, parent, false);
		} else {
			view = (TextView) convertView;
		}
		view.setTextColor(Color.parseColor("#000000"));
		view.setText(getItemText(position));
		return view;
	}
}
