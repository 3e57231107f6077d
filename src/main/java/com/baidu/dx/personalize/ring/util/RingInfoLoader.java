/*
 * Builds a RingInfo snapshot of one ring download. It looks the ring id up in DownloadInfoManager
 * and copies the download state, saved directory, file name, title and resource type.
 */
package com.baidu.dx.personalize.ring.util;

import android.content.Context;

import com.baidu.dx.personalize.ring.model.RingInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

/**
 * 铃声信息加载器.
 */
public class RingInfoLoader {

	/**
	 * 加载铃声信息.
	 */
	public static RingInfo loadRingInfo(Context context, String ringId) {
		RingInfo info = null;

		RingInfo ringInfo = new RingInfo();
		DownloadInfoManager downloadInfoManager = new DownloadInfoManager(context);
		BaseDownloadInfo downloadInfo = null;
		if(downloadInfoManager != null && downloadInfoManager.isAvailable()){
			downloadInfo = downloadInfoManager.getDownloadInfo(ringId);
		}else{
			// Returns null when the download store is unavailable, the same as when no record
			// matches ringId.
			return info;
		}
		if (downloadInfo != null) {
			if (downloadInfo.getDownloadState() == null) {
				// A record with no download state is reported as status 0.
				ringInfo.status = 0;
			} else {
				ringInfo.status = downloadInfo.getDownloadState().getState();
			}
			ringInfo.identification = downloadInfo.identification;
			ringInfo.savedDir = downloadInfo.getSavedDir();
			ringInfo.savedName = downloadInfo.getSavedName();
			ringInfo.title = downloadInfo.getTitle();
			ringInfo.resourceType = downloadInfo.resourceType;
			info = ringInfo;
		}
		return info;
	}

}
