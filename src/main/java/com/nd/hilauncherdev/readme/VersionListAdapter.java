package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.AppUtils;

/** What is new in this version, one line a row, on the update page. */
class VersionListAdapter extends BaseAdapter {

	final DxUserGuidePageUpdateInfo page;
	private final String[] lines;
	private final LayoutInflater inflater;

	VersionListAdapter(DxUserGuidePageUpdateInfo page, Context context) {
		this.page = page;
		this.lines = AppUtils.getInfoArray(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lines.length;
	}

	@Override
	public Object getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newuser_teach_two_gallery_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.gallery_item_txt)).setText(lines[position]);
		return convertView;
	}
}
