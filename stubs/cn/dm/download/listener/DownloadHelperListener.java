// Stand-in for the game SDK's download listener (closed SDK cn.dm.download): told of each change of a download.
package cn.dm.download.listener;

import cn.dm.download.bean.DownloadAppInfo;

public interface DownloadHelperListener {
	void onDownloadStart(DownloadAppInfo downloadAppInfo);

	void onDownloadWaiting(DownloadAppInfo downloadAppInfo);

	void onDownloadSuccess(DownloadAppInfo downloadAppInfo);

	void onDownloadPause(DownloadAppInfo downloadAppInfo);

	void onDownloadCancel(DownloadAppInfo downloadAppInfo);

	void onDownloadResume(DownloadAppInfo downloadAppInfo);

	void onInstallSuccess(DownloadAppInfo downloadAppInfo);

	void onDownloadFailed(DownloadAppInfo downloadAppInfo);

	void onProgressChange(DownloadAppInfo downloadAppInfo);

	void onUninstallSuccess(DownloadAppInfo downloadAppInfo);
}
