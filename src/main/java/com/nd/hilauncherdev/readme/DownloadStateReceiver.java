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
		    ThemeDownloadState state = slidingView.pageInfoByKey.get(serverThemeId);
			if(state != null){
				state.themeServerId = serverThemeId;
				state.themeId = intent.getStringExtra("themeid");
				state.state = 3;
				ReadMeSlidingView.onThemeInstalled(slidingView, state.themeServerId);
			}
		} else {
            String pageKey = intent.getStringExtra("identification");
            ThemeDownloadState state = slidingView.pageInfoByKey.get(pageKey);
            if(state != null){
                state.state = intent.getIntExtra("state", 6);
                if(state.state == 3){
                    state.state = 0;
                }
                String total = intent.getStringExtra("total_size");
                String down = intent.getStringExtra("download_size");
                if(total != null && !"".equals(total)) {
                    state.totalSize = total;
                }
                if(down != null && !"".equals(down)){
                    state.downloadSize = down;
                }
                if(state.state == 0) {
                    state.progress = intent.getIntExtra("progress", 0);
                }
                slidingView.updateProgressUi();
            }
		}
	}
}
