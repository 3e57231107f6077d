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
 * Rows of RingItem: name, singer and size. The selected row (firstIndex) is highlighted, darker
 * while it plays (lastIndex equals it).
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
		((TextView) convertView.findViewById(R.id.title)).setText(ring.getName());
		((TextView) convertView.findViewById(R.id.singer)).setText(ring.getAuthor());
		((TextView) convertView.findViewById(R.id.size)).setText(ring.getSizeText());
		boolean checked = !normalMode && selectedIds.contains(ring.getId());
		int color = Color.TRANSPARENT;
		if (position == firstIndex && position == lastIndex) {
			color = Color.rgb(0x8c, 0xc4, 0xff);
		} else if (position == firstIndex || checked) {
			color = Color.rgb(0xd6, 0xea, 0xff);
		}
		convertView.setBackgroundColor(color);
		return convertView;
	}
}
