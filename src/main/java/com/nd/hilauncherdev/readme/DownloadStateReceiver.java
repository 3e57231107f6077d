/*
 * Broadcast receiver that copies download and install events into the sliding view's per-page
 * records. An install action marks the page keyed by serverThemeID as state 3 and notifies the
 * view. Any other action updates state, sizes and progress on the page keyed by the identification
 * extra, then refreshes the download button. Broadcasts whose key matches no page are ignored.
 */
package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 * 
 * 
 */
class DownloadStateReceiver extends BroadcastReceiver {
    final ReadMeSlidingView slidingView;
    
    DownloadStateReceiver(ReadMeSlidingView slidingView){
        this.slidingView = slidingView;
    }
    
	public void onReceive(Context context, Intent intent) {
		if ("com.daldato.dxhome.response.theme.apt.install".equalsIgnoreCase(intent.getAction())) {
		    String serverThemeId = intent.getStringExtra("serverThemeID");
		    ReadMeSlidingView.PageInfo state = (ReadMeSlidingView.PageInfo) slidingView.pageInfoById.get(serverThemeId);
			if(state != null){
				state.themeId = serverThemeId;
				state.themePath = intent.getStringExtra("themeid");
				state.state = 3;
				slidingView.onDownloadFinished(state.themeId);
			}
		} else {
            String pageKey = intent.getStringExtra("identification");
            ReadMeSlidingView.PageInfo state = (ReadMeSlidingView.PageInfo) slidingView.pageInfoById.get(pageKey);
            if(state != null){
                // A missing state extra defaults to 6, and a reported 3 is folded into 0 so the
                // progress value below is still read.
                state.state = intent.getIntExtra("state", 6);
                if(state.state == 3){
                    state.state = 0;
                }
                String total = intent.getStringExtra("total_size");
                String down = intent.getStringExtra("download_size");
                // Sizes are stored only when present and non-empty, so a partial broadcast keeps
                // the earlier values; the total goes into versionCode and the downloaded amount
                // into sourceId.
                if(total != null && !"".equals(total)) {
                    state.versionCode = total;
                }
                if(down != null && !"".equals(down)){
                    state.sourceId = down;
                }
                if(state.state == 0) {
                    state.progress = intent.getIntExtra("progress", 0);
                }
                slidingView.updateDownloadButton();
            }
		}
	}
}
