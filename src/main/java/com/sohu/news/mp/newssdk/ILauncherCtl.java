package com.sohu.news.mp.newssdk;

/**
 * 主要提供搜狐新闻SDK，主动控制宿主程序的接口<br/>
 */
public interface ILauncherCtl {

	/**
	 * 搜狐新闻 SDK 请求宿主app，退出到宿主<br/>
	 */
	public void back2Launcher();
}
