/*
 * A single drawer entry beyond a folder, whose type code marks it as an ordinary app (2), a web
 * app (3), or a recent-installed (7) or recently-run (8) live folder. performClick branches on
 * that code to launch the app, open a web app or build a temporary folder of recent apps. getIcon,
 * canMove, canMergeWith and toLauncherItem branch on the same code. The tag object alone decides
 * whether the entry counts as a recommended tool or game. Web apps are identified by webAppId,
 * which also decides their equality.
 */
package com.nd.hilauncherdev.drawer.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.AppListLoader;
import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.recommend.RecommendIconUtil;
import com.nd.hilauncherdev.drawer.recommend.RecommendManager;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.framework.IconRenderer;
import com.nd.hilauncherdev.kitset.AppUsageRecorder;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.theme.ThemeResources;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽屉可排序的图标
 * 
 */
public class DrawerSpecialItem extends ShortcutInfo implements DrawerItem {

    /**
     * Holds whatever the drawer attaches; only a RecommendManager.RecommendItem value changes
     * behaviour, through isRecommendApp and isRecommendGame.
     */
    public Object tag;

    /** 应用类型 */
    public int type = 2;

    /** AppTable row kind: 0 an app, 1 a drawer folder */
    public int itemKind;

    /** id of the drawer folder the item sits in, 0 at the top level */
    public long parentId;

    /** 1 when the item is hidden from the drawer */
    public int hiddenFlag;

    /** 1 for an entry of the app-upgrade folder */
    public int sourceType;

    @Override
    public ItemInfo createInfo() {
        // The result of copy is a plain ShortcutInfo, so it has none of the drawer-only fields
        // such as type, tag or webAppId.
        return copy();
    }

    public DrawerSpecialItem() {
    }

    public DrawerSpecialItem(SerializableAppInfo applicationInfo) {
        super(applicationInfo);
    }

    public DrawerSpecialItem(ShortcutInfo app) {
        // Wrapping another drawer entry keeps its type code; wrapping any other shortcut makes it
        // an ordinary app (2).
        super(app);

        if (app instanceof DrawerSpecialItem) {
            type = ((DrawerSpecialItem) app).type;
        } else {
            type = 2;
        }

    }

    @Override
    public boolean canMergeWith(DrawerItem item) {
        // Unlike the folder's check, both sides are tested: neither item may be a recent-installed
        // (7) or recently-run (8) entry, and the other must not be a folder. For example two
        // type-2 apps can merge, while a type-2 app and a type-8 entry cannot.
        return type != 7
                && type != 8
                && item.getType() != 7
                && item.getType() != 8
                && !(item instanceof DrawerFolderItem);
    }

    /**
     * Empty by default rather than null; getIcon returns no icon while it stays empty.
     */
    public String webAppId = "";

    /**
     * 从应用推荐打开webapp
     * 
     * @param webAppId
     * @return
     */
    public static Intent createWebAppIntent(String webAppId) {
        Intent intent = new Intent();
        // The new-task flag lets the intent start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_webapp_id", webAppId);
        intent.setAction("com.daldato.dxhome.WEB_APP_CLIENT");
        return intent;
    }

    @Override
    public boolean performClick(View view) {
        final Context context = view.getContext();
        // Only type codes other than 2, 3, 7 and 8 return false; every handled branch returns true
        // whether or not the launch itself succeeds.
        switch (type) {
            case 2: // 普通应用
                /** 判断应用是否已安装 */
                if (componentName != null && IntentUtils.isAppInstalled(context, componentName.getPackageName())) {
                    // An installed package gets a fresh launch intent that replaces the stored
                    // one, and its use is recorded; if componentName is null or the package is
                    // missing, the stored intent is started unchanged.
                    intent = IntentUtils.getLaunchIntent(context, componentName.getPackageName());
                    AppUsageRecorder.record(context, componentName.getPackageName());
                }

                /** 启动应用 */
                ActivityHelper.startActivitySafely(view.getContext(), intent);
                break;

            case 3: // webapp
                /** 在webapp客户端中打开应用 */
                if (LauncherPrefs.getInstance().getCurrentVersionCode() >= 5901) {
                    // 应用推荐对接到爱淘宝客户端、百度一下客户端
                    if (title.equals("爱淘宝")) {
                        // Two entries matched by exact title open fixed intent URIs instead of the
                        // web app client; a parse failure is only logged and nothing is opened.
                        try {
                            Intent i = Intent
                                    .parseUri(
                                            "#Intent;action=com.daldato.dxhome.AI_TAOBAO;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.shortlink.example%2ffmARBz;end",
                                            0);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else if (title.equals("百度一下")) {
                        try {
                            Intent i = Intent
                                    .parseUri("#Intent;action=com.daldato.dxhome.BAIDUYIXIA;component=com.daldato.dxhome/com.baidu.dx.personalize.uri.UriDeliveryActivity;S.url=http%3a%2f%2furl.shortlink.example%2f2IrEbq;end",
                                            0);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ActivityHelper.startActivitySafely(context, createWebAppIntent(webAppId));
                    }
                } else {
                    // Below that version code every web app goes straight to the web app client by
                    // its id.
                    ActivityHelper.startActivitySafely(context, createWebAppIntent(webAppId));
                }
                break;

            case 7: // 最新安装
            case 8: // 经常运行

                // Both live-folder types share one handler, which picks the folder to build with
                // isRecentRunning and isRecentInstalled.
                showRecentFolder(view);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean isRecentInstalled() {
        return type == 7;
    }

    @Override
    public boolean isRecentRunning() {
        return type == 8;
    }

    @Override
    public boolean isRecommendApp() {
        // Both recommend checks depend only on tag and not on type, so an entry of any type can
        // count as recommended.
        return tag instanceof RecommendManager.RecommendItem && ((RecommendManager.RecommendItem) tag).isKitset();
    }

    @Override
    public boolean isRecommendGame() {
        return tag instanceof RecommendManager.RecommendItem && ((RecommendManager.RecommendItem) tag).isGame();
    }

    /** 是否为 webapp */
    @Override
    public boolean isWebApp() {
        return type == 3;
    }

    @Override
    public Bitmap getIcon() {
        // Only live-folder and web-app entries get an icon here; ordinary apps and other types
        // return null.
        Bitmap bm = null;
        if (isRecentInstalled()) {
            bm = BitmapUtils.drawableToBitmap(ThemeResources.getInstance().getDrawable("latest_install_app_live_folder"));
        } else if (isRecentRunning()) {
            bm = BitmapUtils.drawableToBitmap(ThemeResources.getInstance().getDrawable("often_used_live_folder"));
        } else if (isWebApp()) {
            try {
                // An empty webAppId, or any exception while loading, leaves the icon null instead
                // of failing.
                if (StringUtil.isEmpty(webAppId)) {
                    bm = null;
                } else {
                    bm = IconRenderer.getInstance().loadIcon(ThemeDataManager.getLauncher(), webAppId,
                            ThemeDataManager.getModel().getThemeId(), ThemeDataManager.getModel(),
                            null/* list */);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    @Override
    public int getType() {
        return type;
    }

    private void showRecentFolder(View view) {
        final Context context = view.getContext();
        final Launcher launcher = ThemeDataManager.getLauncher();
        // The folder view is set up first; a new FolderInfo is then filled and passed to the
        // drawer's openFolder.
        launcher.setupFolder();
        FolderInfo folderInfo;
        if (isRecentRunning()) {
            folderInfo = new FolderInfo();
            folderInfo.title = context.getText(R.string.folder_recent_running);
            // At most 4 * 4 = 16 entries are requested.
            List<ShortcutInfo> list = AppListLoader.getInstance().getRecentRunning(context, 4 * 4);
            if (list != null) {
                List<ShortcutInfo> temp = new ArrayList<ShortcutInfo>();
                for (ShortcutInfo item : list) {
                    // 去除本地包名的应用
                    if (item.componentName != null && item.componentName.getPackageName() != null
                            && !context.getPackageName().equals(item.componentName.getPackageName())
                            && !"com.nd.android.smarthome".equals(item.componentName.getPackageName())
                            && !"com.nd.android.widget.pandahome.flashlight".equals(item.componentName.getPackageName())) {
                        // Entries without a package name, this launcher's own package and two
                        // other fixed packages are left out, so the folder can hold fewer than
                        // requested.
                        temp.add(item);

                    }
                }
                folderInfo.addItems(temp);
                // The toast appears only when filtering left nothing; a null list skips both
                // filling and toast, and the empty folder still opens.
                if (temp.size() == 0) {
                    ToastUtil.show(context, R.string.folder_recent_running_empty);
                }
            }
            // 打开文件夹
            ((DrawerMainView) launcher.drawerView).openFolder(view, folderInfo, 1);
            /** 统计 */
            StatisticsReporter.submitEvent(context, 14071007);
        } else if (isRecentInstalled()) {
            folderInfo = new FolderInfo();
            folderInfo.title = context.getText(R.string.folder_recent_installed);
            List<ShortcutInfo> list = AppListLoader.getInstance().getRecentInstalled(context, 4 * 4);
            if (list != null) {
                // Unlike the recently-run branch, the list is used without filtering and no toast
                // is shown when it is empty.
                folderInfo.addItems(list);
            }
            // 打开文件夹
            ((DrawerMainView) launcher.drawerView).openFolder(view, folderInfo, 1);
            /** 统计 */
            StatisticsReporter.submitEvent(context, 14071006);
        }
    }

    @Override
    public boolean canMove() {
        // Live folders, type 9 and recommended entries stay in place; every other entry can be
        // moved.
        return type != 7 && type != 8 && type != 9
                && !RecommendIconUtil.isRecommendItem(this);
    }

    @Override
    public boolean isOpenable() {
        // Single entries never open as folders, whatever their type.
        return false;
    }

    @Override
    public int getOrder() {
        return position;
    }

    @Override
    public ItemInfo toLauncherItem() {
        ItemInfo info;
        // Live-folder entries become IconTypedItem objects that keep the grid cell, span width and
        // container and differ only in iconType; web apps become a non-removable copy whose intent
        // is rebuilt from webAppId; anything else becomes a plain copy.
        if (isRecentInstalled()) {
            IconTypedItem recentInstall = new IconTypedItem();
            info = recentInstall;
            recentInstall.container = container;
            recentInstall.screen = screen;
            recentInstall.cellX = cellX;
            recentInstall.cellY = cellY;
            recentInstall.spanX = spanX;
            recentInstall.position = 5;
            recentInstall.iconType = IconTypedItem.ICON_TYPE_1;
        } else if (isRecentRunning()) {
            IconTypedItem recentRunning = new IconTypedItem();
            info = recentRunning;
            recentRunning.container = container;
            recentRunning.screen = screen;
            recentRunning.cellX = cellX;
            recentRunning.cellY = cellY;
            recentRunning.spanX = spanX;
            recentRunning.position = 5;
            recentRunning.iconType = IconTypedItem.ICON_TYPE_2;
        } else if (isWebApp()) {
            ShortcutInfo webAppInfo = copy();
            info = webAppInfo;
            webAppInfo.position = 2034;
            // 打开webapp的intent缓存
            webAppInfo.intent = DrawerSpecialItem.createWebAppIntent(webAppId);
            webAppInfo.removable = false;
        } else {
            info = copy();
        }
        return info;
    }

    /**
     * 需要创建一个新的
     * 
     * @return
     */
    public ShortcutInfo copy() {
        // A new ShortcutInfo is built on each call, so callers never get this object itself.
        return new ShortcutInfo(this);
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }

        // Two web-app entries are equal when their webAppId strings match; a null webAppId here
        // throws inside the try and yields false. Any other pairing falls back to ShortcutInfo
        // equality.
        if (isWebApp() && o instanceof DrawerSpecialItem) {
            DrawerSpecialItem webAppItem = (DrawerSpecialItem) o;
            if (webAppItem.isWebApp()) {
                try {
                    return this.webAppId.equals(webAppItem.webAppId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
        return super.equals(o);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
