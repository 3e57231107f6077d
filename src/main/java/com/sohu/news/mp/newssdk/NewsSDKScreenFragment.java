/*
 * Creates a fragment that hosts a news plugin's full-screen or half-screen screen through
 * ProxyFragment, and lets the host push panel and channel-tab changes to it as intents. Factory
 * methods build the arguments with newPluginBundle from the plugin name, the screen class name and
 * an optional theme map, then keep the host context on the new instance. That context decides how
 * the loading view is inflated, and the two find methods locate the message and progress labels
 * inside that view. sendStateIntent also writes the theme map into the plugin arguments, so the
 * latest theme stays with them.
 */
package com.sohu.news.mp.newssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ProxyFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.newsclient.lite.api.R$id;
import com.sohu.newsclient.lite.api.R$layout;

import java.util.HashMap;

/**
 * 
 * 搜狐新闻SDK对外提供的Fragment。<br/>
 * 
 * 提供"全屏Tab页"和"半屏Tab页"，以及供外部控制面板状态和频道tab显示的方法
 * 
 */
public class NewsSDKScreenFragment extends ProxyFragment {

	/**
	 * Set only by the instantiate factories; it stays null when the no-argument constructor is
	 * used directly.
	 */
	private Context hostContext;

	public static final String SCREEN_FRAGMENT_NAME = "com.sohu.newsclient.lite.app.intimenews.NewsTabFragment";
	public static final String HALFSCREEN_FRAGMENT_NAME = "com.sohu.newsclient.lite.app.intimenews.HalfscreenFragment";

	public static NewsSDKScreenFragment instantiate(Context context,
			String fragmentName) {
		return instantiate(context, fragmentName, null);
	}

	public static NewsSDKScreenFragment instantiate(Context context,
			String fragmentName, Bundle savedInstanceState) {
		// The arguments name the plugin and the screen class, with the given bundle handed on
		// through createPluginBundle.
		NewsSDKScreenFragment fragment = (NewsSDKScreenFragment) ProxyFragment.instantiate(
				context, NewsSDKScreenFragment.class.getName(),
				createPluginBundle(fragmentName, savedInstanceState));
		fragment.hostContext = context;
		return fragment;
	}

	public static NewsSDKScreenFragment instantiateScreenFragment(Context context) {
		return instantiate(context, SCREEN_FRAGMENT_NAME);
	}

	public static NewsSDKScreenFragment instantiateHalfScreenFragment(
			Context context) {
		return instantiate(context, HALFSCREEN_FRAGMENT_NAME);
	}

	/**
	 * The theme map goes into a fresh bundle under themeMap, and that bundle is passed on as
	 * savedInstanceState, so it reaches the plugin bundle as well.
	 */
	public static NewsSDKScreenFragment instantiateScreenFragment(
			Context context, HashMap theme) {
		return instantiate(context, SCREEN_FRAGMENT_NAME,
				createPluginBundle(theme));
	}

	public static NewsSDKScreenFragment instantiateHalfScreenFragment(
			Context context, HashMap theme) {
		return instantiate(context, HALFSCREEN_FRAGMENT_NAME,
				createPluginBundle(theme));
	}

	private static Bundle createPluginBundle(HashMap theme) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("themeMap", theme);
		return bundle;
	}

	public static Bundle createPluginBundle(String className) {
		// Starts from an empty Bundle, so no extra screen arguments are added.
		return createPluginBundle(className, new Bundle());
	}

	public static Bundle createPluginBundle(String className, Bundle bundle) {
		return newPluginBundle("com.sohu.newsclient.lite.channel", className,
				bundle);
	}
	
	public static Bundle createScreenFragmentBundle() {
		return createPluginBundle(SCREEN_FRAGMENT_NAME);
	}

	public static Bundle createHalfscreenFragmentBundle() {
		return createPluginBundle(HALFSCREEN_FRAGMENT_NAME);
	}

	/**
	 * An instance built without a factory gets the full-screen class as its arguments.
	 */
	public NewsSDKScreenFragment() {
		setArguments(createScreenFragmentBundle());
	}

	@Override
	public View onCreateLoadingView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// A non-Activity host context is cloned into the inflater so the layout resolves against
		// that context; with an Activity or no host context the given inflater is used as is.
		if (hostContext != null && (!(hostContext instanceof Activity))) {
			return inflater.cloneInContext(hostContext).inflate(
					R$layout.sohu_newssdk_loading_layout, parent, false);
		} else {
			return inflater.inflate(R$layout.sohu_newssdk_loading_layout,
					parent, false);
		}
	}

	@Override
	public ProgressBar onCreateProgressView(LayoutInflater inflater,
			ViewGroup parent, Bundle savedInstanceState) {
		// Returning null means this fragment supplies no progress bar view.
		return null;
	}

	@Override
	protected TextView findMessageLableView(View loadingView) {
		return (TextView) loadingView.findViewById(R$id.sohu_message_label);
	}

	@Override
	protected TextView findProgressTextView(View loadingView) {
		return (TextView) loadingView.findViewById(R$id.sohu_process_info);
	}

	public void sendStateIntent(boolean open, HashMap map) {
		Intent intent = new Intent();
		intent.setAction("com.sohu.newsclient.lite.CHANGE_STATE");
		// The panel state travels as the string expanded or collapsed.
		intent.putExtra("panelState", open ? "expanded" : "collapsed");
		if (map != null) {
			intent.putExtra("themeMap", map);
			// With a null map neither the intent nor the stored arguments get a theme; a non-null
			// map replaces the earlier one in both.
			getPluginArgs().putSerializable("themeMap", map);
		}
		sendIntent(intent);
	}

	/**
	 * @param visible
	 *            控制新闻SDK滑动面板中的频道Tab的显示
	 */
	public void setChannelsVisible(boolean visible) {
		Intent intent = new Intent();
		intent.setAction("com.sohu.newsclient.lite.CHANNELS_SHOW");
		intent.putExtra("visible", visible);
		sendIntent(intent);
	}

}
