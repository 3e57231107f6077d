package com.nd.hilauncherdev.drawer.item;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.hilauncherdev.launcher.info.ItemInfo;

/**
 * Common contract for drawer entries, both single icons and folders. The type codes returned by
 * getType decide how the implementations handle merging, moving and clicks.
 */
public interface DrawerItem {

    /**
     * 获取ICON
     * 
     * @return
     */
    public Bitmap getIcon();

    public int getType();

    /**
     * 排序
     * 
     * @return
     */
    public int getOrder();

    /**
     * 转 为桌面的item
     * 
     * @return
     */
    public ItemInfo toLauncherItem();

    /** 单击 */
    public boolean performClick(View v);

    /** 是否可以打开 */
    public boolean isOpenable();

    /**
     * 是否可以和其他item合并
     * 
     * @param item
     * @return
     */
    public boolean canMergeWith(DrawerItem item);

    /**
     * 是否为应用推荐-webapp
     * 
     * @return
     */
    public boolean isWebApp();

    /**
     * 是否为抽屉最新安装应用
     * 
     * @return
     */
    public boolean isRecentInstalled();

    /**
     * 是否为抽屉经常运行应用
     * 
     * @return
     */
    public boolean isRecentRunning();

    /**
     * 是否可以移动
     * 
     * @return
     */
    public boolean canMove();

    /** 是否为软件推荐（工具）条目 */
    public boolean isRecommendApp();

    /** 是否为游戏推荐条目 */
    public boolean isRecommendGame();
}
