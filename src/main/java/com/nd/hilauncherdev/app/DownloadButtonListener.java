/*
 * Handles a tap on a download item's button by branching on the item's status. Status 5 ignores
 * the tap, 3 installs the finished file, and 0 or 4 cancels the download. Any other value starts a
 * background DownloadTask that reads this listener's fields.
 */
package com.nd.hilauncherdev.app;

import android.view.View;
import android.widget.TextView;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.recommend.WifiPreloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

import java.io.File;

class DownloadButtonListener implements View.OnClickListener {
	final DownloadItemAdapter owner;
	final DownloadItemAdapter.DownloadItemHolder item;
	final File file;
	final TextView statusView;
	final String url;

	DownloadButtonListener(DownloadItemAdapter owner, DownloadItemAdapter.DownloadItemHolder item, File file, TextView statusView, String url) {
		this.owner = owner;
		this.item = item;
		this.file = file;
		this.statusView = statusView;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if(item.status != 5) {
    		if(item.status == 3) {
    			// 下载完成，安装之
    			if (file != null && file.exists()) {
    				ApkInstaller2.install(owner.context, file);
    			} else {
    				// When the finished file is gone, the item's URL goes to the preload manager
    				// with the same "dockbar" source instead of failing.
    				WifiPreloadManager.getInstance().installNow(owner.context, item.url.toString(), "dockbar");// 安装包已被删除，重新下载
    			}
    		} else if (item.status != 0 && item.status != 4){
    			// 点击“下载”按钮时，进入下载状态
    			statusView.setText(R.string.common_button_downloading);
    			ThreadUtil.runInBackground(new DownloadTask(DownloadButtonListener.this));
    		} else {
    			// 取消下载
    			new DownloadInfoManager(owner.context).cancelDownload(item.url.toString());
    			statusView.setText(R.string.common_button_download);
    			// Setting 6 moves the item out of the cancel branch: a later tap sees 6, which is
    			// none of 5, 3, 0 or 4, and so starts a new download.
    			item.status = 6;
    			ActivityHelper.showToast(owner.context, com.daldato.dxhome.R.string.download_to_been_cancle);
    		}
    	}
	}
}
