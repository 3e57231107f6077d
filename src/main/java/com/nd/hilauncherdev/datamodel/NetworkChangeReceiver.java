/*
 * Reacts to connectivity broadcasts with a round of network work, run only when the network goes
 * from unavailable to available. It fetches navigation config, and fetches exception config and
 * submits NetworkConnectedTask when HomeConfig switches allow. It then refreshes recommendations,
 * records the connect time, notifies the carousel and uploads analytics.
 */
package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsUploader;
import com.nd.hilauncherdev.kitset.config.HomeConfig;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.TimeUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastStaticReceiver;
import com.nd.hilauncherdev.launcher.crash.ExceptionConfigManager;
import com.nd.hilauncherdev.launcher.navigation.config.NavigationConfigLoader;
import com.nd.hilauncherdev.webconnect.WebConnectManager;
import com.nd.hilauncherdev.widget.carousel.CarouselManager;

public class NetworkChangeReceiver extends HiBroadcastStaticReceiver {
	/**
	 * Static, so the last seen state is shared by every receiver instance; it is false at process
	 * start, so the first broadcast with the network up runs the work.
	 */
	private static boolean networkConnected = false ;
	Handler handler =new Handler() ;
	WebConnectManager webConnectManager ;
    @Override
    public void handleReceive(Context context, Intent intent) {
		// 网络由断开变为连接时执行
		if(BuildUtils.isNetworkAvailable(context) && !networkConnected){
            NavigationConfigLoader.getInstance().fetchAsync();
			HomeConfig homeConfig = HomeConfig.getInstance(context);
			if (homeConfig.isExceptionConfigEnabled())
				ExceptionConfigManager.getInstance().fetchConfig(context);
            if(homeConfig.isConnectedTaskEnabled()){
                ThreadUtil.submit(new NetworkConnectedTask(this, context));
            }
			RecommendManager.getInstance().onRefresh(context);
			LauncherPrefs.getInstance().setLastConnectTime(TimeUtil.now());
			CarouselManager.getInstance().onNetworkConnected(context);
			AnalyticsUploader.upload(context);
		}	
		
		// Stored after the work so the next broadcast compares against it; a broadcast while still
		// connected does nothing.
		networkConnected = BuildUtils.isNetworkAvailable(context) ;
    }
    
}
