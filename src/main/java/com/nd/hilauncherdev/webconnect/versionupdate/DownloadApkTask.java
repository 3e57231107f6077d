/*
 * Hands an update apk download to DownloadInfoManager. Each run builds a BaseDownloadInfo from the
 * dialog's package name and softUrl, titled with the application name, and saves it as fileName
 * under DataModelManager.DOWNLOAD_DIR.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.datamodel.DataModelManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * 后台下载版本更新的apk文件
 *
 */
class DownloadApkTask implements Runnable {
	
	/**
	 * The dialog is read only when run executes, so getPackageName and softUrl are taken at that
	 * moment and not when the task is built.
	 */
	final SoftUpdateDialog dialog;
	final Context context;
	final String fileName;
	
	DownloadApkTask(SoftUpdateDialog dialog, Context context, String fileName){
		this.dialog = dialog;
		this.context = context;
		this.fileName = fileName;
	}
	
    @Override
    public void run() {
    	    	  
		BaseDownloadInfo downInfo = new BaseDownloadInfo(dialog.getPackageName(), DownloadFileType.FILE_APK.getId(), 
				dialog.softUrl, context.getString(R.string.application_name),
				DataModelManager.DOWNLOAD_DIR, fileName, "drawable:logo");
		
        new DownloadInfoManager(context).startDownload(downInfo);

    }

}
