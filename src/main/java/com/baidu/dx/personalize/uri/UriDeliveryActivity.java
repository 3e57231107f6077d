/*
 * Activity with no UI that only dispatches the incoming intent and finishes in every branch. A
 * "url" extra is forwarded to the launcher home action. One fixed link instead launches an
 * installed app directly. Without a url, the intent is handed to UriParser to parse scheme data.
 */
package com.baidu.dx.personalize.uri;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.net.URISyntaxException;

public class UriDeliveryActivity extends Activity {
	/**
	 * These fixed links are matched by exact string equality against the incoming "url" extra.
	 */
	private String shortUrl = "http://short.example/ZFFFzm";
	private String youbaoUrl = "http://short.example/riyEj2";
	/**
	 * 短链接中加上imei串参数
	 */
	private String shortUrlWithImeiFormat = "http://short.example/ZFFFzm?imei=%s";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if(!StringUtils.isEmpty(intent.getStringExtra("url"))){
			Intent targetIntent =new Intent("com.nd.hilauncherdev.app.activity.X5LauncherDxHome");
			
			// The %s is filled with the device IMEI. The result replaces the extra only when the
			// incoming url equals shortUrl.
			String newShortUrl = String.format(shortUrlWithImeiFormat, BuildUtils.getImei(UriDeliveryActivity.this));
			if(intent.getStringExtra("url").equals(shortUrl)){
				targetIntent.putExtra("url", newShortUrl);
			}else if(IntentUtils.isAppInstalled(getApplicationContext(),"com.felink.youbao") && intent.getStringExtra("url").equals(youbaoUrl)){ //目标应用已安装且链接指向该应用时，直接启动它
				// If parsing the fixed intent URI fails, control falls through to the shared
				// extras below. targetIntent is then still the home action, with no url extra.
				try {
					targetIntent = Intent.parseUri("#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.felink.youbao/.activity.SplashActivity;end", 0) ;
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ActivityUtils.startActivitySafely(UriDeliveryActivity.this, targetIntent);
					finish();
					// Returning here skips the from/alt extras, which apply only to the home
					// action intent.
					return;
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}else{
				targetIntent.putExtra("url", intent.getStringExtra("url"));
			}
			
			// These extras are added to whichever home action intent was built, with or without a
			// url extra.
			targetIntent.putExtra("from", "from_itaobao");
			targetIntent.putExtra("alt", 2);
			ActivityUtils.startActivitySafely(UriDeliveryActivity.this, targetIntent);
			finish();
		}else{
			//解析scheme中携带的json格式数据
			UriParser.handleIntent(intent, 0);
			finish();
		}
	}

}
