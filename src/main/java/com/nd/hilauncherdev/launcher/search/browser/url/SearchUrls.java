/*
 * Holds search and ad URL prefixes and decides whether a URL is a search page by substring
 * matching against them; the Baidu prefix is rebuilt on each call from the channel configuration.
 */
package com.nd.hilauncherdev.launcher.search.browser.url;

import com.nd.hilauncherdev.kitset.channel.ChannelConfig;

public class SearchUrls {

	/** Google搜索url */
	public static String googleUrl = "http://www.google.com.hk/search?q=";
	
	/** Easou精准广告url */
	public static String easouAdUrl = "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&cid=YOUR_CID&q=";
	
	/** Easou广告url */
	public static String easouUrl = "http://i.easou.com/s.m?q=";
	
	/** 淘宝搜索 */
	public static String taobaoUrl = "http://s8.m.taobao.com/munion/search.htm?q=";
	
	public static String baiduSearchPrefix() {
		// The channel's Baidu from-id fills the %s slot, so the result ends with an empty word=
		// parameter ready for the query text to be appended.
		return String.format("http://m.baidu.com/s?from=%s&word=", ChannelConfig.getInstance().getBaiduFromId());
	}
	
	
	/**
	 * 判断Url是否是搜索类Url 
	 */
	public static boolean isSearchUrl(String url){
        // url must be non-null; a match on any single prefix or on the Baidu pattern is enough.
        return isBaiduSearchUrl(url)
        		|| url.indexOf(googleUrl) >= 0 
        		||  url.indexOf(easouAdUrl) >= 0
        		||  url.indexOf(taobaoUrl) >=0
        		||  isEasouAdUrl(url)
        		||  url.indexOf(easouUrl) >= 0;
    }
	
	public static boolean isBaiduSearchUrl(String url) {
		return url.contains("http://m.baidu.com/") && url.contains("/s?");
	}
	
	/**
	 * 判断Url是否是Easou精准搜索Url
	 */
	public static boolean isEasouAdUrl(String url){
        return url.indexOf("http://ad2.easou.com:8080/j10ad/s.m?") >= 0
        		|| url.indexOf(easouUrl) >= 0;
    }
}
