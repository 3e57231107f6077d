package com.sohu.news.mp.newssdk;

import android.content.Context;

import java.util.Map;

/**
 * 宿主的分享能力提供给SDK的接口<br/>
 * 
 */
public interface IShareForNewsSDK {

	/**
	 * 搜狐新闻 SDK 中请求宿主app，分享的接口<br/>
	 * 
	 * @param hostctx
	 *            上下文
	 * @param shareObjMap
	 *            对于分享的参数封装的一个Map数据结构
	 */
	public void goToShare(Context hostctx, Map shareObjMap);

}
