package com.baidu.dx.personalize.ring;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.model.RingItem;

/**
 * Rows of RingItem: name, singer and length. The selected row (firstIndex) is highlighted, and
 * shows that it plays while lastIndex equals it.
 */
public class RingAdapter extends SelectionAdapter {
	private final List rings;
	private final LayoutInflater inflater;
	/** In normal mode the rows only play; otherwise they can be checked (selectedIds). */
	private final boolean normalMode;
	private ListView listView;
	private Handler handler;

	public RingAdapter(List rings, Context context, boolean normalMode) {
		this.rings = rings;
		this.inflater = LayoutInflater.from(context);
		this.normalMode = normalMode;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return rings.size();
	}

	@Override
	public Object getItem(int position) {
		return rings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ring_myphone_ring_detail_list, parent, false);
		}
		RingItem ring = (RingItem) rings.get(position);
		((TextView) convertView.findViewById(R.id.ring_name)).setText(ring.getName());
		((TextView) convertView.findViewById(R.id.ring_singer)).setText(ring.getAuthor());
		((TextView) convertView.findViewById(R.id.ring_time)).setText(ring.getTime());
		TextView state = (TextView) convertView.findViewById(R.id.ring_state);
		boolean selected = position == firstIndex || (!normalMode && selectedIds.contains(ring.getId()));
		convertView.setBackgroundColor(selected ? Color.rgb(0xd6, 0xea, 0xff) : Color.TRANSPARENT);
		state.setText(position == firstIndex && position == lastIndex ? R.string.ring_state_playing : R.string.ring_state_none);
		return convertView;
	}
}
