package com.daldato.launcher.exported;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dm.download.bean.DownloadAppInfo;

import java.util.List;

/**
 * Rows of games ({@link GameListItem}): the name, and the size or the download state.
 */
public class SearchResultAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public SearchResultAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		GameListItem item = (GameListItem) items.get(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.app.getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(stateText(item.getDownloadAppInfo(), item.app.getShow_size()));
		return view;
	}

	/** What a game's download button says. */
	public static String stateText(DownloadAppInfo info, String size) {
		int status = info == null ? DownloadAppInfo.STATUS_NONE : info.getDownloadStatus();
		switch (status) {
		case DownloadAppInfo.STATUS_WAITING:
			return "Waiting";
		case DownloadAppInfo.STATUS_DOWNLOADING:
			long total = info.getAppSize();
			return "Downloading " + (total > 0 ? info.getCurrentDownloadSize() * 100 / total : 0) + "%";
		case DownloadAppInfo.STATUS_PAUSED:
			return "Paused";
		case DownloadAppInfo.STATUS_DOWNLOADED:
			return "Install";
		case DownloadAppInfo.STATUS_INSTALLED:
			return "Open";
		case DownloadAppInfo.STATUS_UPDATE:
			return "Update";
		case DownloadAppInfo.STATUS_FAILED:
			return "Retry";
		default:
			return size == null ? "Download" : "Download  " + size;
		}
	}
}
