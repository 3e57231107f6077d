/*
 * Keeps, in one lazily created static instance, the three callbacks a host registers for the news
 * plugin: sharing, receiving news lists and returning to the host. Each setter and getter creates
 * that instance on first use, so registering and reading may come in any order, and a getter
 * called before registration returns null. The other static methods build intents for the plugin:
 * an article link, a push message or push click tagged with the plugin name and a sohupush data
 * URI, and a launcher intent routed through ProxyActivity.
 */
package com.sohu.news.mp.newssdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sohu.android.plugin.app.ProxyActivity;

/**
 * 搜狐新闻相关插件的辅助类<br/>
 * 保存宿主设置的接口，并提供与新闻SDK插件交互的方法<br/>
 * 
 */
public class SohuNewsAssistant {

	private static final String NEWSSDK_PLUGIN_NAME = "com.sohu.newsclient.lite.channel";
	private static final String TAG = "SohuNewsAssistant";

	/**
	 * 搜狐新闻的辅助类
	 */
	public static SohuNewsAssistant self;

	/**
	 * 用于存放宿主实现的用于提供给新闻SDK分享能力的接口
	 */
	public IShareForNewsSDK mNewsShare;

	/**
	 * 用于存放宿主实现的用于提供给新闻SDK接收新闻输出的接口
	 */
	public INewsObject mNewsReceiver;

	/**
	 * 用于存放宿主实现的用于提供给新闻SDK主动控制宿主的接口
	 */
	public ILauncherCtl mLauncherCtl;

	/**
	 * 设置宿主提供给新闻SDK的分享接口<br/>
	 * 
	 * @param hostctx
	 *            上下文
	 * @param sharePipe
	 *            宿主实现的分享接口
	 */
	public static void onApplicationStartForNewsShare(Context hostctx,
			IShareForNewsSDK sharePipe) {
		if (self == null) {
			self = new SohuNewsAssistant();
		}
		// Registering again replaces the earlier callback; passing null clears it.
		self.mNewsShare = sharePipe;
	}

	/**
	 * 新闻SDK输出新闻接口的设置去处<br/>
	 * 
	 * @param newsOutput
	 *            宿主实现的新闻接收接口<br/>
	 */
	public static void onApplicationStartForNewsReceive(INewsObject newsOutput) {
		if (self == null) {
			self = new SohuNewsAssistant();
		}
		self.mNewsReceiver = newsOutput;
	}

	/**
	 * 设置新闻SDK控制宿主的接口<br/>
	 * 
	 * @param launchCtl
	 *            宿主实现的控制宿主的接口
	 */
	public static void onApplicationStartForLauncherCtl(ILauncherCtl launchCtl) {
		if (self == null) {
			self = new SohuNewsAssistant();
		}
		self.mLauncherCtl = launchCtl;
	}

	/**
	 * 获取宿主设置的分享接口<br/>
	 * 
	 * @return 宿主设置的分享接口
	 */
	public static IShareForNewsSDK getNews() {
		if (self == null) {
			self = new SohuNewsAssistant();
		}
		// Logs at error level on every call, including the current share callback.
		Log.e(TAG, "getNews。。。return。。。" + SohuNewsAssistant.self.mNewsShare);
		return self.mNewsShare;
	}

	public static INewsObject getNewsReceiver() {
		if (self == null) {
			self = new SohuNewsAssistant();
		}
		return self.mNewsReceiver;
	}

	public static ILauncherCtl getLauncherCtlInstance() {
		if (self == null) {
			self = new SohuNewsAssistant();
		}
		return self.mLauncherCtl;
	}

	public static void showArticle(Context context, String url) {
		Intent intent = new Intent();
		// Unlike the two push methods, this broadcast sets no package, so delivery is not limited
		// to the calling app.
		intent.setAction("com.sohu.push.action.THIRDPARTY_NEWS");
		intent.putExtra("link", url);
		context.sendBroadcast(intent);
	}

	public static void sendMsgToNewsSDK(Context context, String result) {
		Intent intent = new Intent("com.sohu.push.action.MESSAGE_RECEIVED");
		// setPackage limits delivery to receivers in the calling app's package; pluginName names
		// the target plugin, and result is passed unchanged as extra_push_entity.
		intent.setPackage(context.getPackageName());
		intent.putExtra("pluginName", NEWSSDK_PLUGIN_NAME);
		intent.setData(Uri.parse("sohupush://lite.newsclient.sohu.com"));
		intent.putExtra("extra_push_entity", result);
		context.sendBroadcast(intent);
	}

	public static void notifyMsgClickToNewsSDK(Context context, String entity) {
		// Same intent shape as sendMsgToNewsSDK but with the notification-click action, so
		// receivers can tell a delivered message from a tapped one.
		Intent intent = new Intent("com.sohu.push.action.NOTIFICATION_CLICK");
		intent.setPackage(context.getPackageName());
		intent.putExtra("pluginName", NEWSSDK_PLUGIN_NAME);
		intent.setData(Uri.parse("sohupush://lite.newsclient.sohu.com"));
		intent.putExtra("extra_push_entity", entity);
		context.sendBroadcast(intent);
	}

	public static Intent getNewsSDKLauncherIntent(Context context) {
		Intent launcherIntent = new Intent();
		launcherIntent.setAction("android.intent.action.MAIN");
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		launcherIntent.putExtra("pluginName", NEWSSDK_PLUGIN_NAME);
		// The explicit class makes ProxyActivity the target regardless of the MAIN/LAUNCHER action
		// and category, with pluginName naming the plugin to show.
		launcherIntent.setClass(context, ProxyActivity.class);
		return launcherIntent;
	}

}
