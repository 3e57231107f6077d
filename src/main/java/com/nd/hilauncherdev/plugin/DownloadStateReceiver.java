package com.nd.hilauncherdev.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStateReceiver extends BroadcastReceiver {
	final PluginLoader owner;

	DownloadStateReceiver(PluginLoader pluginLoader) {
		owner = pluginLoader;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int currState = intent.getIntExtra("state", 6);
		String identification = intent.getStringExtra("identification");

		if (currState == 3 && owner.pluginName.equals(identification)) {
			// 下载完成
			try {
				owner.installPlugin(context);
				owner.enablePlugin(context);
				owner.loadJar(context);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

}
