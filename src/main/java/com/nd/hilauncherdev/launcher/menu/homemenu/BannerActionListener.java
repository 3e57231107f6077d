package com.nd.hilauncherdev.launcher.menu.homemenu;

/**
 * Youbao横条点击事件监听者
 */
public interface BannerActionListener {

    /**
     * 当用户点击Youbao横条
     */
    public void onAction();

}
