/*
 * Reports a finished download for the first pending advert whose key appears inside the
 * broadcast's identification or download_url extra, then removes that entry from pendingAdverts.
 */
package com.nd.hilauncherdev.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvelia.ad.AdvertSDKManager;

import java.util.Iterator;

final class DownloadStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String downloadUrl = intent.getStringExtra("download_url");
		String identification = intent.getStringExtra("identification");
		Iterator iterator = AdvertManager.pendingAdverts.keySet().iterator();
		
		while (iterator.hasNext()) {
			String s = (String)iterator.next();
			// A key is skipped only when neither extra is present and contains it.
			if ((identification == null || !identification.contains(s)) && 
					(downloadUrl == null || !downloadUrl.contains(s))) {
				continue;
			}
			
			AdvertSDKManager.submitFinishDownloadEvent(context, (AdvertSDKManager.AdvertInfo)AdvertManager.pendingAdverts.get(s), "");
			AdvertManager.pendingAdverts.remove(s);
			// Stopping right after the removal keeps the loop from advancing an iterator over a
			// map it has just modified.
			break;
		}
	}
}
