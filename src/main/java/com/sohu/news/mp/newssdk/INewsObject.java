package com.sohu.news.mp.newssdk;

import java.util.ArrayList;

/**
 * 搜狐新闻输出到宿主的接口<br/>
 */
public interface INewsObject {

	/**
	 * 
	 * @param newsList
	 *            传递的新闻列表
	 */
	public void onReceiveNews(ArrayList newsList);

}
