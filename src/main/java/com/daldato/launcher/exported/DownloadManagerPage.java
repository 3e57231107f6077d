package com.daldato.launcher.exported;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

import java.util.List;

/**
 * The game centre's downloads: each app with its state, kept current while the page is shown; its
 * callback is told how many downloads are not finished.
 */
public class DownloadManagerPage implements DownloadHelperListener {
	/** Told the number of unfinished downloads. */
	public interface Callback {
		void onCountChanged(int count);
	}

	private final DownLoadManager manager;
	private final ListView listView;
	private final ArrayAdapter<String> adapter;
	private List<DownloadAppInfo> infos;
	private Callback callback;

	public DownloadManagerPage(Context context) {
		manager = DownLoadManager.getInstance(context);
		listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		refresh();
	}

	public DownloadManagerPage(Context context, int resultCode) {
		this(context);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
		refresh();
	}

	public View getView() {
		return listView;
	}

	public void refresh() {
		manager.initAllDownloadAppInfoList();
		infos = manager.getAllDownloadAppInfoList();
		adapter.clear();
		int unfinished = 0;
		for (DownloadAppInfo info : infos) {
			adapter.add(info.getAppName() + "  " + SearchResultAdapter.stateText(info, null));
			if (info.getDownloadStatus() != DownloadAppInfo.STATUS_DOWNLOADED && info.getDownloadStatus() != DownloadAppInfo.STATUS_INSTALLED) {
				unfinished++;
				manager.addTask(info, DownloadManagerPage.class.getName(), this);
			}
		}
		if (callback != null) {
			callback.onCountChanged(unfinished);
		}
	}

	public void updateDownloadInfo(int position, DownloadAppInfo info, int resultCode) {
		refresh();
	}

	public void release() {
		for (DownloadAppInfo info : infos) {
			manager.removeListener(info, DownloadManagerPage.class.getName());
		}
	}

	private void changed(DownloadAppInfo info) {
		int i = 0;
		for (DownloadAppInfo shown : infos) {
			if (shown.getPkgName() != null && shown.getPkgName().equals(info.getPkgName()) && i < adapter.getCount()) {
				adapter.remove(adapter.getItem(i));
				adapter.insert(info.getAppName() + "  " + SearchResultAdapter.stateText(info, null), i);
				return;
			}
			i++;
		}
	}

	public void onDownloadStart(DownloadAppInfo info) { changed(info); }
	public void onDownloadWaiting(DownloadAppInfo info) { changed(info); }
	public void onDownloadSuccess(DownloadAppInfo info) { refresh(); }
	public void onDownloadPause(DownloadAppInfo info) { changed(info); }
	public void onDownloadCancel(DownloadAppInfo info) { refresh(); }
	public void onDownloadResume(DownloadAppInfo info) { changed(info); }
	public void onInstallSuccess(DownloadAppInfo info) { refresh(); }
	public void onDownloadFailed(DownloadAppInfo info) { changed(info); }
	public void onProgressChange(DownloadAppInfo info) { changed(info); }
	public void onUninstallSuccess(DownloadAppInfo info) { refresh(); }
}
