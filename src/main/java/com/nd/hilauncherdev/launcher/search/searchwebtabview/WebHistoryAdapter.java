/*
 * Lists saved search history strings from NavigationHelper, one text row per entry. Entries are
 * read by position through getHistoryAt, since getItem returns null.
 */
package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

import java.util.List;

public class WebHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List historyItems;

	public WebHistoryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// History is read once here, and later changes appear only after reload.
		historyItems = NavigationHelper.getSearchHistory(this.context);
	}

	/**
	 * This replaces the list without notifying, so the view updates only after
	 * notifyDataSetChanged is called.
	 */
	public void reload() {
		historyItems = NavigationHelper.getSearchHistory(this.context);
	}

	@Override
	public int getCount() {
		return historyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered. The holder kept in its tag
		// saves the findViewById call on reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.web_history_list_item,
					null);
			holder.text = (TextView) convertView.findViewById(R.id.content);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Entries are cast to CharSequence, so the list must hold strings.
		holder.text.setText((CharSequence) historyItems.get(position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView text;
	}

	public String getHistoryAt(int position) {
		// Out-of-range positions return an empty string. With 3 entries, position 3 gives 3 < 4,
		// which is true, so the result is "". A null list also gives "".
		if (historyItems == null || historyItems.size() < position + 1) {
			return "";
		} else {
			return (String) historyItems.get(position);
		}
	}

}
