/*
 * A drawer folder entry: a FolderInfo that also meets the DrawerItem contract, so the drawer can
 * merge, move, open and export it alongside single entries. Its type code (5 unless set to 6)
 * decides whether it may move, open or take merges. A click prepares the launcher's folder view,
 * appends recommended entries to qualifying folders and opens the folder in the drawer.
 * toLauncherItem builds a separate FolderInfo for the desktop with its children converted or
 * copied.
 */
package com.nd.hilauncherdev.drawer.item;

import android.graphics.Bitmap;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 抽屉可排序的图标
 * 
 */
public class DrawerFolderItem extends FolderInfo implements DrawerItem {

    /** 文件类型 */
    public int type = 5;

    /**
     * Merging is refused when the other item is a folder, when this folder's type is 6, or when
     * the other item is a recent-installed (7) or recently-run (8) special entry; for example a
     * type-2 app dropped on a type-5 folder gives true.
     */
    @Override
    public boolean canMergeWith(DrawerItem item) {
        /** 文件夹、抽屉最新安装收集、抽屉经常运行收集文件夹不能合并 */
        return !(item instanceof DrawerFolderItem) && type != 6
                && !(item instanceof DrawerSpecialItem && (item.getType() == 7 || item.getType() == 8));
    }

    /** 传给 showFolder 的打开方式 */
    private static final int OPEN_ANIM = 1;

    @Override
    public boolean performClick(View view) {
        final Launcher launcher = ThemeDataManager.getLauncher();
        // 桌面不存在
        if (launcher == null) {
            return false;
        }
        // 抽屉不在启动状态
        final DrawerMainView drawerView = (DrawerMainView) launcher.drawerView;
        // Opening needs the drawer view both present and open; both guards return false before
        // anything is changed, so the caller sees the click as unhandled.
        if (null == drawerView || !drawerView.isOpen()) {
            return false;
        }

        /** 启动Launcher的folder */
        // 显示folderview
        launcher.setupFolder();

        // 符合条件的文件夹，添加更多推荐
        RecommendIconUtil.cleanItems(this);
        // The tools folder gets items for code "101" and the games folder items for "102", appended to
        // contents before showing. Each category is also reported to analytics.
        if (RecommendIconUtil.isAppRecommendFolder(launcher, this)) {
            // The recommended entries are appended to this folder's own contents, so they stay in
            // the folder after it opens; a null or empty result leaves contents as they were.
            List<DrawerSpecialItem> items = RecommendManager.getInstance().loadItems(launcher, "101");
            if (items != null && !items.isEmpty()) {
                contents.addAll(items);
            }
            /** 统计 */
            StatisticsReporter.submitEventLabel(launcher, 14079901, "gjwjj");
        }
        // 符合条件的文件夹，添加更多推荐
        if (RecommendIconUtil.isGameRecommendFolder(launcher, this)) {
            // This check runs independently of the tools check, so a folder that qualifies for
            // both gets both item sets and both analytics labels.
            List<DrawerSpecialItem> items = RecommendManager.getInstance().loadItems(launcher, "102");
            if (items != null && !items.isEmpty()) {
                contents.addAll(items);
            }
            /** 统计 */
            StatisticsReporter.submitEventLabel(launcher, 14079901, "yxwjj");
        }

        // 升级文件夹
        if (launcher.getString(R.string.folder_drawer_update).equals(title)) {
            // The title is compared with the localized upgrade-folder name, so a folder renamed by
            // the user is no longer counted here.
            StatisticsReporter.submitEventLabel(launcher, 14079901, "yysj");
        }

        // 打开文件夹
        drawerView.openFolder(view, this, OPEN_ANIM);

        // True tells the caller the folder was opened and the click consumed.
        return true;
    }

    @Override
    public boolean isRecentInstalled() {
        return false;
    }

    @Override
    public boolean isRecentRunning() {
        return false;
    }

    @Override
    public boolean isRecommendApp() {
        return false;
    }

    @Override
    public boolean isRecommendGame() {
        return false;
    }

    /**
     * Returns the same code as getType.
     */
    public int getTypeCode() {
        return type;
    }

    @Override
    public boolean isWebApp() {
        return false;
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }

    @Override
    public int getType() {
        return type;
    }

    /** 添加程序 */
    public void addItems(Collection<ShortcutInfo> list) {
        /** 抽屉是使用的带ShortcutInfo列表，不管数据，直接添加吧！ */
        contents.addAll(list);
    }

    @Override
    public boolean canMove() {
        // Type 6 folders stay fixed in place; every other type code may be dragged.
        return type != 6;
    }

    @Override
    public boolean isOpenable() {
        // Type 6 folders also cannot be opened, matching canMove.
        return type != 6;
    }

    @Override
    public int getOrder() {
        // Sort order is the position field inherited from the item model.
        return position;
    }

    @Override
    public ItemInfo toLauncherItem() {
        // The desktop folder is a new object: fields and title come from this folder, then each
        // child is converted or copied one by one rather than shared with the drawer's list.
        FolderInfo et = new FolderInfo();
        et.copyFrom(this);
        et.title = title;
        for (ShortcutInfo item : contents) {
            if (item instanceof DrawerSpecialItem) {
                // Special entries go through their own conversion, and any result that is not a
                // ShortcutInfo is dropped rather than added to the folder.
                ItemInfo launcherItem = ((DrawerSpecialItem) item).toLauncherItem();
                if (launcherItem instanceof ShortcutInfo) {
                    et.addItem((ShortcutInfo) launcherItem);
                }
                continue;
            }
            // Other entries are copied rather than shared; a copy has no row of its own yet.
            ShortcutInfo copy = (ShortcutInfo) item.createInfo();
            copy.id = ItemInfo.NO_ID;
            et.addItem(copy);
        }
        return et;
    }

}
