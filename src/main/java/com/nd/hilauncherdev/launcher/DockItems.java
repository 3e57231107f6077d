/*
 * Maps dock shortcut entries between their localized titles, intent actions and icons through the
 * static dockItemTable, and builds ShortcutInfo items from those rows. Title lookups resolve each
 * row's string resource through the given Context and compare it with the title, so a title
 * matches only in the current locale. Action lookups compare the action column directly.
 * createDockItem feeds addDockItemToWorkspace, which saves the item and places its view on the
 * current screen. The remaining methods read or change LauncherSettings or DataStateChecker state,
 * then adjust the status bar, drawer padding or workspace, or show a Toast.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.WebAppConstants;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.config.DataStateChecker;
import com.nd.hilauncherdev.settings.LauncherSettings;

/**
 * dockItemTable rows are read by position: 0 is the title string resource id, 1 the drawable id, 2
 * the intent action and 3 the icon resource name. The lookups cast by column, so that order must
 * hold in every row. Each scan returns the first matching row, so a duplicate title or action
 * hides any later row.
 */
public class DockItems {

    /**
     * 支持的dockbar快捷方式数据
     * 每项分别为 标题，图标，快捷方式的action，载入快捷方式图标时的资源名
     */
    static Object[][] dockItemTable = {
            {R.string.dockbar_dock_drawer, R.drawable.main_dock_allapps, "com.daldato.dxhome.OPEN_DRAWER", "main_dock_allapps"},//进入程序抽屉
            {com.baidu.dx.notify.R.string.panda_widget_offscreen, R.drawable.main_dock_offscreen, "com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN", "main_dock_offscreen"},
            {com.baidu.dx.notify.R.string.panda_widget_flashlight, R.drawable.main_dock_flashlight, "com.daldato.dxhome.SETTING_WIDGET_FLASHLIGHT", "main_dock_flashlight"},
            //以下为三态开关
            {R.string.sys_data_connection, R.drawable.dockbar_gprs_on, "com.daldato.dxhome.SETTING_CONN_DATA", "dockbar_gprs_on"}, //数据网络三态开关
            {R.string.sys_ring_mode, R.drawable.dockbar_ring_mode, "com.daldato.dxhome.SETTING_RING_MODE_TRI", "dockbar_ring_mode"},
            {R.string.sys_dianxin_xiaomi, R.drawable.dockbar_dianxinxiaomi, "com.daldato.dxhome.DIANXINXIAOMI_TRI", "dockbar_dianxinxiaomi"},
            {R.string.sys_silence_mode, R.drawable.dockbar_silent_mode, "com.daldato.dxhome.SILENCE_MODE_TRI", "dockbar_silent_mode"},
            {R.string.sys_vibration_mode, R.drawable.dockbar_virbrate_mode, "com.daldato.dxhome.VIBRATION_MODE_TRI", "dockbar_virbrate_mode"},
            {R.string.sys_gps, R.drawable.dockbar_gps, "com.daldato.dxhome.GPS_TRI", "dockbar_gps"},
            {R.string.sys_wifi, R.drawable.dockbar_wifi, "com.daldato.dxhome.WIFI_MODE_TRI", "dockbar_wifi"},
            {R.string.sys_bluetooth, R.drawable.dockbar_bluetooth, "com.daldato.dxhome.BLUETOOTH_TRI", "dockbar_bluetooth"},
            {R.string.sys_brightness_dock, R.drawable.dockbar_brightness_dock_max, "com.daldato.dxhome.BRIGHTNEES_TRI", "dockbar_brightness_dock_max"},
            //以下为内部快捷方式
            {com.baidu.dx.notify.R.string.myphone_app_store, R.drawable.myphone_app_store, "com.daldato.dxhome.APP_STORE", "myphone_app_store"},
            {R.string.app_market_one_key_play, R.drawable.myphone_game_store, "com.daldato.dxhome.ONE_KEY_PHONE_PLAY", "myphone_game_store"},
            {R.string.twodimensioncode_scan, R.drawable.main_dock_twodimensioncode_scan, "com.daldato.dxhome.TWO_DIMENSION_CODE_SCAN", "main_dock_twodimensioncode_scan"},
            {R.string.settings_advanced_move_home_icon_title, R.drawable.move_desk_item_icon, "com.daldato.dxhome.MOVE_DESK_ITEM", "move_desk_item_icon"},
            {R.string.menu_sec_one_key_shutdown, R.drawable.one_key_shutdown_icon, "com.daldato.dxhome.ONE_KEY_SHUTDOWN", "one_key_shutdown_icon"}, //一键关机
            {R.string.menu_sec_one_key_reboot, R.drawable.one_key_reboot_icon, "com.daldato.dxhome.ONE_KEY_REBOOT", "one_key_reboot_icon"}, //一键重启
            {R.string.menu_sec_one_key_screenshot, R.drawable.one_key_screencapture_icon, "com.daldato.dxhome.ONE_KEY_SCREENCAPTURE", "one_key_screencapture_icon"}, //一键截屏
            {R.string.theme_online_title, R.drawable.one_key_screencapture_icon, "com.daldato.dxhome.ONE_KEY_BEAUTIFY_LAUNCHER", "com_nd_hilauncherdev_shop_mythemecentermain"}, //美化桌面

            {R.string.t9_icon_name, R.drawable.icon_t9, "com.daldato.dxhome.T9_SEARCH", "icon_t9"}, //T9搜索
            //以下为网页应用
            {R.string.webapp_internal_5, R.drawable.com_dxweb_c01125d1_aitaobao, WebAppConstants.MYTAOBAO, "com_dxweb_c01125d1_aitaobao"},
            {R.string.webapp_internal_6, R.drawable.com_dxweb_d01125d1_baiduyixia, WebAppConstants.PHARMACY, "com_dxweb_d01125d1_baiduyixia"},
            {R.string.webapp_internal_7, R.drawable.com_dxweb_c01125d1_vip, WebAppConstants.VIPSHOP, "com_dxweb_c01125d1_vip"},
            {R.string.webapp_internal_8, R.drawable.com_dxweb_f7c9f8b1_5cfbd667, WebAppConstants.JUMEIYOUPIN, "com_dxweb_f7c9f8b1_5cfbd667"},
            {R.string.webapp_internal_9, R.drawable.com_dxweb_yyyb, WebAppConstants.TAOBAO, "com_dxweb_yyyb"},
            {R.string.icon_label_video_wallpaper, R.drawable.desktop_video_wallpaper, WebAppConstants.VIDEO_WALLPAPER, "desktop_video_wallpaper"},
    };

    /**
     * 直接添加dock item到桌面
     *
     * @param launcher
     * @param itemTitle
     */
    public static ShortcutInfo addDockItemToWorkspace(Launcher launcher, int hotseatIndex, int screenIndex, String itemTitle) {
        // Container, cell, span and screen are all set before the item is saved and its view is
        // added, so both use the same placement.
        Workspace mWorkspace = launcher.getWorkspace();
        ShortcutInfo dockItem = DockItems.createDockItem(launcher, itemTitle);

        // The item always goes on the workspace's current screen; hotseatIndex becomes the column
        // (cellX) and screenIndex the row (cellY), not a screen number.
        int q = mWorkspace.getCurrentScreen();
        dockItem.container = -100L;
        dockItem.cellX = hotseatIndex;
        dockItem.cellY = screenIndex;

        //计算1x1图标所占的格子数
        int[] cell = CellFinder.getSpan(1, 1, dockItem);

        // The span comes from CellFinder.getSpan for a 1x1 request; element 0 is used as spanX and
        // element 1 as spanY.
        dockItem.spanX = cell[0];
        dockItem.spanY = cell[1];
        dockItem.screen = q;

        //桌面上添加快捷方式
        LauncherModel.addItemToDatabase(launcher, dockItem, false);
        View shortcut;
        // The view is built from the same ShortcutInfo after the database call, then placed on
        // screen q at the item's cell and span.
        shortcut = LauncherViewFactory.createItemView(launcher, dockItem);
        mWorkspace.addInScreen(shortcut, q, dockItem.cellX, dockItem.cellY, dockItem.spanX, dockItem.spanY);
        return dockItem;
    }

    /**
     * 从快捷方式设置创建dock item
     *
     * @param context
     * @param itemTitle
     */
    public static ShortcutInfo createDockItem(Context context, String itemTitle) {
        // Every field comes from a table lookup by title. With an unknown title getIconResId
        // returns -1, and getDrawable then throws Resources.NotFoundException.
        ShortcutInfo dockItem = new ShortcutInfo();
        dockItem.fromDatabase = false;

        dockItem.title = itemTitle;
        dockItem.iconResource = Intent.ShortcutIconResource.fromContext(context, getIconResId(context, itemTitle));

        // createActionItem sets the same item type, 2015, for items built from an action.
        dockItem.itemType = 2015;
        // Concatenating with an empty string makes the value a String; a title with no matching
        // row gives an empty action.
        String action = "" + getActionByTitle(context, itemTitle);
        String iconName = getIconResName(context, itemTitle);
        // The drawable is resolved again through the same title lookup and rendered to a bitmap
        // that is stored next to the resource reference set above.
        dockItem.iconBitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(getIconResId(context, itemTitle)));

        // The intent carries only the table's action; for example, the drawer row's title gives
        // action com.daldato.dxhome.OPEN_DRAWER.
        dockItem.intent = new Intent(action);  //创建一个新的intent
        return dockItem;
    }

    /**
     * 通过标题文本，找到它对应的icon资源id
     *
     * @param context
     * @param itemTitle
     * @return
     */
    public static int getIconResId(Context context, String itemTitle) {
        // Linear scan: each row's title resource is fetched from the current Resources and
        // compared with equals. A null or unmatched title returns -1; otherwise the first match's
        // drawable id is returned.
        Resources resource = context.getResources();
        for (Object[] row : dockItemTable) {
            // row[0] is an Integer resource id, and the int cast unboxes it for getString.
            if (resource.getString((int) row[0]).equals(itemTitle)) {
                return (int) row[1];
            }
        }
        return -1;
    }

    /**
     * 通过标题文本，找到它对应的icon资源名
     *
     * @param context
     * @param itemTitle
     * @return
     */
    private static String getIconResName(Context context, String itemTitle) {
        // Same scan as getIconResId, but it returns column 3, or an empty string when no row
        // matches.
        Resources resource = context.getResources();
        for (Object[] row : dockItemTable) {
            if (resource.getString((int) row[0]).equals(itemTitle)) {
                return (String) row[3];
            }
        }
        return "";
    }

    /**
     * 通过动作字符串，找到它对应的icon名称
     *
     * @param context
     * @param action
     * @return
     */
    public static String getIconNameByAction(Context context, String action) {
        // Matches on column 2 without touching resources, so the context is not read; a null
        // action matches nothing and yields an empty string.
        for (Object[] row : dockItemTable) {
            if (((String) row[2]).equals(action)) {
                return (String) row[3];
            }
        }
        return "";
    }

    /**
     * 通过标题文本，找到它对应的动作字符串
     *
     * @param context
     * @param action
     * @return
     */
    private static String getActionByTitle(Context context, String action) {
        // Despite its name, the parameter holds a title: it is compared with each row's resolved
        // title, and that row's action (column 2) is returned, or an empty string.
        Resources resource = context.getResources();
        for (Object[] row : dockItemTable) {
            if (resource.getString((int) row[0]).equals(action)) {
                return (String) row[2];
            }
        }
        return "";
    }

    /**
     * 直接从动作名称来创建快捷方式数据对象，跟dock中的数据对象一样，不用写到数据库
     *
     * @param context
     * @param action
     * @return
     */
    public static ShortcutInfo createActionItem(Context context, String action) {
        // Unlike createDockItem, no icon or iconResource is set, only the title, type and intent.
        // An unknown action still yields an item, with an empty title and that action.
        ShortcutInfo dockItem = new ShortcutInfo();
        dockItem.fromDatabase = false;
        dockItem.title = resolveTitleByAction(context, action);
        dockItem.itemType = 2015;
        dockItem.intent = new Intent(action);  //创建一个新的intent
        return dockItem;
    }

    /**
     * 通过action获得标题
     *
     * @param context
     * @param action
     * @return
     */
    public static String getTitleByAction(Context context, String action) {
        // Delegates to the private lookup, with the same result, including an empty string for an
        // unknown action.
        return resolveTitleByAction(context, action);
    }

    /**
     * 通过动作字符串，找到它对应的标题文本
     *
     * @param context
     * @param action
     * @return
     */
    private static String resolveTitleByAction(Context context, String action) {
        Resources resource = context.getResources();
        for (Object[] row : dockItemTable) {
            // The table entry is the receiver of equals, so a null action simply finds no row.
            if (row[2].equals(action)) {
                return resource.getString((int) row[0]);
            }
        }
        return "";
    }

    /**
     * 循环切换全屏与非全屏模式。
     *
     * @param launcher
     */
    public static void toggleFullscreenMode(Launcher launcher, LauncherSettings Settings) {
        // Precondition: the drawer view and its sliding view must already exist, because both are
        // used here without the null check that refreshFullscreenLayout makes.
        DrawerMainView drawerMainView = (DrawerMainView) launcher.getDrawerView();
        // Top padding stays 0 when the status bar becomes hidden, so the drawer gets the full
        // height; when the bar is shown, the padding equals status_bar_height.
        int topPadding = 0;

        if (Settings.isShowStatusBar()) {
            Settings.setShowStatusBar(false);
            ScreenUtil.setStatusBarVisible(launcher, false);
        } else {
            Settings.setShowStatusBar(true);
            ScreenUtil.setStatusBarVisible(launcher, true);
            topPadding = launcher.getResources()
                    .getDimensionPixelSize(R.dimen.status_bar_height);
        }

        // Only the top padding changes, with left, right and bottom kept; reLayout then makes the
        // sliding view adopt the new space.
        drawerMainView.setPadding(drawerMainView.getPaddingLeft(), topPadding, drawerMainView.getPaddingRight(), drawerMainView.getPaddingBottom());
        drawerMainView.getSlidingView().reLayout();
    }

    /**
     * 重新设置全屏布局
     *
     * @param launcher
     * @param Settings
     */
    public static void refreshFullscreenLayout(Launcher launcher, LauncherSettings Settings) {
        // Does nothing, not even a status bar change, until both the drawer view and its sliding
        // view exist.
        if (launcher.getDrawerView() == null || ((DrawerMainView) launcher.getDrawerView()).getSlidingView() == null) return; //还没初始化过

        DrawerMainView drawerMainView = (DrawerMainView) launcher.getDrawerView();
        int topPadding = 0;
        // Unlike toggleFullscreenMode, this reads the stored setting without changing it and
        // reapplies it to the status bar and drawer padding.
        if (Settings.isShowStatusBar()) {
            ScreenUtil.setStatusBarVisible(launcher, true);
            topPadding = launcher.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        } else {
            ScreenUtil.setStatusBarVisible(launcher, false);
        }
        drawerMainView.setPadding(drawerMainView.getPaddingLeft(), topPadding, drawerMainView.getPaddingRight(), drawerMainView.getPaddingBottom());
        drawerMainView.getSlidingView().reLayout();
        // The content layout and dockbar are also asked to lay out again, which
        // toggleFullscreenMode does not do.
        launcher.getContentLayout().requestLayout();
        launcher.dockbar.requestLayout();
    }

    /**
     * 设置壁纸是否允许滚屏
     *
     * @param launcher
     * @param Settings
     */
    public static void toggleWallpaperMove(Launcher launcher, LauncherSettings Settings) {

        DataStateChecker.isRollingWallpaperEnabled(launcher);
        // The rolling-wallpaper state is read from DataStateChecker rather than flipped here; the
        // workspace is then set to match it, enabling wallpaper scroll when on and calling
        // closeWindowPanels when off.
        boolean isEnable = DataStateChecker.isRollingWallpaperEnabled(launcher);

        if (isEnable) {
            Workspace mWorkspace = launcher.getWorkspace();
            mWorkspace.enableWallpaperScroll();
        } else {
            Workspace mWorkspace = launcher.getWorkspace();
            mWorkspace.closeWindowPanels();
        }

        // getWallpaperMoveMessage builds the Toast text by reading the same state again, so the
        // message reflects the current value; Settings is passed through but not read there.
        Toast.makeText(launcher, getWallpaperMoveMessage(launcher,
                launcher.getResources(), Settings), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取打开或关闭壁纸滚屏的提示信息内容
     *
     * @param context
     * @param resources
     * @param Settings
     * @return
     */
    public static CharSequence getWallpaperMoveMessage(Context context, Resources resources, LauncherSettings Settings) {
        boolean isEnable = DataStateChecker.isRollingWallpaperEnabled(context);

        // Picks the enabled or closed word, which is then formatted into
        // main_dock_wallpaper_move_success as its single argument.
        String message = resources.getString(isEnable ? com.baidu.dx.notify.R.string.common_button_enabled : com.baidu.dx.notify.R.string.common_button_closed);
        return resources.getString(R.string.main_dock_wallpaper_move_success, message);
    }

    /**
     * 显示"icon异形效果"功能不可用的提示
     */
    public static void showIconMaskUnsupported(Launcher launcher, LauncherSettings Settings) {
        Toast.makeText(launcher,
                getIconMaskUnsupportedMessage(launcher.getResources(), Settings),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取"icon异形效果"功能不可用的提示信息
     *
     * @param resources
     * @return
     */
    public static CharSequence getIconMaskUnsupportedMessage(Resources resources, LauncherSettings Settings) {
        // Settings is not read; the message is always the same string resource.
        return resources.getString(R.string.main_dock_icon_mask_unsupport);
    }

    /**
     * 循环切换编辑模式下的屏幕特效
     */
    public static void switchEffectsScreen(Launcher launcher, LauncherSettings Settings) {
        String[] array = launcher.getResources().getStringArray(R.array.settings_common_effects_screen_array);
        // Cycles the effect index: with five names and a current effect of 4, (4+1)%5 gives 0 and
        // wraps to the first. An empty array would make the modulo throw ArithmeticException.
        int value = (Settings.getScreenEffect() + 1) % array.length;
        Settings.setScreenEffect(value);

        // The tip shows the name at the new index, so the stored effect values and the order of
        // the string array must stay aligned.
        String str = launcher.getString(R.string.launcher_edit_effect_switch_tips, array[value]);
        Toast.makeText(launcher, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 锁屏与解锁屏幕
     */
    public static void toggleScreenOption(Launcher launcher, LauncherSettings Settings) {
        // The workspace lock follows the new setting: previously locked (true) stores false and
        // unlocks; previously unlocked stores true and locks.
        boolean val = Settings.isScreenLocked();
        Settings.setScreenLocked(!val);
        if (val) {
            launcher.setWorkspaceLocked(false);
        } else {
            launcher.setWorkspaceLocked(true);
        }
    }

}
