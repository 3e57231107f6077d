/*
 * Turns an update-check result into user feedback. Codes 0 to 2 show a toast. Code 3 either starts
 * a download or passes the result to the checker's own update handling. Other codes are ignored.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;

/**
 * 默认更新回调函数
 *
 * 
 */
public class DefaultUpdateListener implements UpdateListener {
	
	private Context context;
	final UpdateChecker outer;
	
	/**
	 * Set from the isAutoInstall argument. It gates both the toasts and the automatic download for
	 * code 3.
	 */
	private boolean autoShow;
	
	public DefaultUpdateListener(UpdateChecker outer, Context context,
			boolean isAutoInstall) {
		this.outer = outer;
		this.autoShow = isAutoInstall;
		this.context = context;
	}
	
	@Override
	public void onResult(UpdateInfo result) {
		// Toasts for codes 0 to 2 appear only when the checker has a handler and autoShow is set.
		// Otherwise these results pass silently.
		switch (result.status) {
		case 0:
			//无网络
			if(outer.handler != null && this.autoShow){
				outer.showToast(context, R.string.update_no_network);
			}
			break;
		case 1:
			//服务器异常
			if(outer.handler != null && this.autoShow){
				outer.showToast(context, R.string.update_download_faild);
			}
			break;
		case 2:
			//当前已是最新版本，不需要更新
			if(outer.handler != null && this.autoShow){
				outer.showToast(context, R.string.update_not_new_version);
			}
			break;
		case 3:
			//获取到版本更新包
			if(this.autoShow){
                try {
            		//自动下载并安装
            		outer.startDownloadWithTimeout(context, 2, result.version, result.downloadUrl, result.content);
				} catch (Exception e) {
					e.printStackTrace();
					outer.showToast(context, R.string.update_download_faild);
				}
			} else{
				//弹出升级窗口
				outer.handleUpdateResult(context, result);
			}
			break;
		default:
			break;
		}
	}
}
