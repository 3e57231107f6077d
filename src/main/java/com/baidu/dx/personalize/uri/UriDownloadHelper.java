/*
 * Queues file downloads with the shared DownloadManager after filling in a default directory and
 * name. A package's placeId is recorded when a package name is given. Theme downloads by resource
 * id are handed to ThemeDownloadTask on a background thread.
 */
package com.baidu.dx.personalize.uri;

import android.content.Context;

import com.nd.hilauncherdev.kitset.PackagePlaceRecorder;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

/**
 * 文件/活动下载
 */
public class UriDownloadHelper {

    public static void startDownload(int type, String downloadUrl,String title, String savedDir, String savedName,String icoFilePath,String pkgName,int placeId) {
        if (StringUtils.isEmpty(savedDir)) {
            savedDir = LauncherPaths.DOWNLOAD_DIR;
        }
        // An empty name becomes "download_" plus the current millisecond time. The name is passed
        // both as BaseDownloadInfo's first argument and as the saved file name.
        if (StringUtils.isEmpty(savedName)) {
        	savedName = "download_" + System.currentTimeMillis();
        }
        
        BaseDownloadInfo downloadInfo = new BaseDownloadInfo(savedName, type,downloadUrl, title, savedDir, savedName,icoFilePath);  
        // placeId is set on the task and recorded only when a package name is present; otherwise
        // it is dropped.
        if(!StringUtils.isEmpty(pkgName)){
			downloadInfo.setPackageName(pkgName);
			downloadInfo.setPlaceId(placeId);
			// 保存包名对应的placeId
			PackagePlaceRecorder.record(LauncherPaths.getContext(), pkgName, placeId);
		}
        
        DownloadManager.getInstance().addDownloadTask(downloadInfo, null);
    }
    
    /**
     * 根据传入的主题Id下载主题
     * @param context
     * @param resId
     * @param placeId
     */
    public static void downloadThemeAsync(Context context, String resId, int placeId) {
    	// Returns at once, because ThemeDownloadTask runs via ThreadUtil.execute rather than on
    	// the caller's thread.
    	ThreadUtil.execute(new ThemeDownloadTask(context, resId, placeId));
    }
    
}
