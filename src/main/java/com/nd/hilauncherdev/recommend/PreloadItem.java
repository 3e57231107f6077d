/*
 * Plain data holder for one app that may be preloaded: its name, package, download link, a type
 * code and an on/off switch.
 */
package com.nd.hilauncherdev.recommend;

public class PreloadItem {

    /**
     * 应用名
     */
    public String name;

    /**
     * 包名
     */
    public String identifier;

    /**
     * 下载链接
     */
    public String downloadUrl;

    public int type;


    public int switchState = 0;

    /**
     * 预加载应用状态
     * @return true是打开想预加载，false为未打开
     */
    public boolean isEnabled() {
        // Any switchState other than 1, including the default 0, counts as disabled.
        return switchState == 1;
    }

}
