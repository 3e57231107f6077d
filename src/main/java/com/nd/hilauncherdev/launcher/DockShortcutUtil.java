/*
 * Links each dock shortcut to a title string resource, an icon drawable, an intent action and a
 * lookup key, all held in one static table, and builds shortcut items from those links. Lookups by
 * title resolve every row's string resource through the current Resources and compare it with the
 * given text, so they match displayed text in the active locale. Lookups by action compare the
 * action string directly. addShortcutToWorkspace builds an item through createShortcutInfo, saves
 * it and places its view on the current screen. The other methods set the drawer's top padding for
 * the status bar, show toasts, step a stored option index and flip a feature flag kept in
 * LauncherSettings.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import com.nd.hilauncherdev.app.WebSearchActions;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.DrawableUtil;
import com.nd.hilauncherdev.kitset.util.DrawerPaddingUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;
import com.nd.hilauncherdev.launcher.support.CellPositionFinder;
import com.nd.hilauncherdev.launcher.support.DrawerModeHelper;
import com.nd.hilauncherdev.settings.LauncherSettings;

/**
 * 用于Dock tri的通用工具类
 *
 */
public class DockShortcutUtil {
    // 每项依次为: 标题资源, 图标资源, intent.action, 后台标识
    static Object[][] shortcutTable = {
            {
                    R.string.main_dock_allapps,
                    R.drawable.quickbar_drawer_icon,
                    "com.daldato.dxhome.OPEN_DRAWER",
                    "main_dock_allapps"
            },
            {
                    R.string.SETTING_WIDGET_OFFSCREEN,
                    R.drawable.quickbar_offscreen_icon,
                    "com.daldato.dxhome.SETTING_WIDGET_OFFSCREEN",
                    "main_dock_offscreen"
            },
            {
                    R.string.SETTING_WIDGET_FLASHLIGHT,
                    R.drawable.quickbar_flashlight_icon,
                    "com.daldato.dxhome.SETTING_WIDGET_FLASHLIGHT",
                    "main_dock_flashlight"
            },
            {
                    R.string.SETTING_CONN_DATA,
                    R.drawable.dockbar_gprs_on,
                    "com.daldato.dxhome.SETTING_CONN_DATA",
                    "dockbar_gprs_on"
            },
            {
                    R.string.SETTING_RING_MODE_TRI,
                    R.drawable.dockbar_ring_mode,
                    "com.daldato.dxhome.SETTING_RING_MODE_TRI",
                    "dockbar_ring_mode"
            },
            {
                    R.string.DIANXINXIAOMI_TRI,
                    R.drawable.dockbar_dianxinxiaomi,
                    "com.daldato.dxhome.DIANXINXIAOMI_TRI",
                    "dockbar_dianxinxiaomi"
            },
            {
                    R.string.SILENCE_MODE_TRI,
                    R.drawable.dockbar_silent_mode,
                    "com.daldato.dxhome.SILENCE_MODE_TRI",
                    "dockbar_silent_mode"
            },
            {
                    R.string.VIBRTTION_MODE_TRI,
                    R.drawable.dockbar_virbrate_mode,
                    "com.daldato.dxhome.VIBRATION_MODE_TRI",
                    "dockbar_virbrate_mode"
            },
            {
                    R.string.GPS_TRI,
                    R.drawable.quickbar_gps_icon,
                    "com.daldato.dxhome.GPS_TRI",
                    "dockbar_gps"
            },
            {
                    R.string.WIFI_MODE_TRI,
                    R.drawable.dockbar_wifi_mode,
                    "com.daldato.dxhome.WIFI_MODE_TRI",
                    "dockbar_wifi"
            },
            {
                    R.string.BLUETOOTH_TRI,
                    R.drawable.dockbar_bluetooth_mode,
                    "com.daldato.dxhome.BLUETOOTH_TRI",
                    "dockbar_bluetooth"
            },
            {
                    R.string.BRIGHTNESS_TRI,
                    R.drawable.dock_brightness_icon,
                    "com.daldato.dxhome.BRIGHTNEES_TRI",
                    "dockbar_brightness_dock_max"
            },
            {
                    R.string.APP_STORE,
                    R.drawable.quickbar_appstore_icon,
                    "com.daldato.dxhome.APP_STORE",
                    "myphone_app_store"
            },
            {
                    R.string.ONE_KEY_PHONE_PLAY,
                    R.drawable.quickbar_game_icon,
                    "com.daldato.dxhome.ONE_KEY_PHONE_PLAY",
                    "myphone_game_store"
            },
            {
                    R.string.TWO_DIMENSION_CODE_SCAN,
                    R.drawable.quickbar_twodimensioncode_scan,
                    "com.daldato.dxhome.TWO_DIMENSION_CODE_SCAN",
                    "main_dock_twodimensioncode_scan"
            },
            {
                    R.string.move_desk_item,
                    R.drawable.move_desk_item_icon,
                    "com.daldato.dxhome.MOVE_DESK_ITEM",
                    "move_desk_item_icon"
            },
            {    // 一键关机
                    R.string.one_key_shutdown,
                    R.drawable.one_key_shutdown_icon,
                    "com.daldato.dxhome.ONE_KEY_SHUTDOWN",
                    "one_key_shutdown_icon"
            },
            {    // 重启手机
                    R.string.one_key_reboot,
                    R.drawable.one_key_reboot_icon,
                    "com.daldato.dxhome.ONE_KEY_REBOOT",
                    "one_key_reboot_icon"
            },
            {    // 截屏
                    R.string.one_key_screencapture,
                    R.drawable.one_key_screencapture_icon,
                    "com.daldato.dxhome.ONE_KEY_SCREENCAPTURE",
                    "one_key_screencapture_icon"
            },
            {    // 一键美化
                    R.string.one_key_beautify_launcher,
                    R.drawable.one_key_screencapture_icon,
                    "com.daldato.dxhome.ONE_KEY_BEAUTIFY_LAUNCHER",
                    "com_nd_hilauncherdev_shop_mythemecentermain"
            },
            {
                    R.string.dx_t9_search,
                    R.drawable.icon_t9,
                    "com.daldato.dxhome.T9_SEARCH",
                    "icon_t9"
            },
            {
                    R.string.dx_search_shopping,
                    R.drawable.quickbar_yayi_icon,
                    WebSearchActions.ACTION_SHOPPING,
                    "com_dxweb_c01125d1_aitaobao"
            },

            {
                    R.string.dx_search_amusement,
                    R.drawable.quickbar_board_icon,
                    WebSearchActions.ACTION_AMUSEMENT,
                    "com_dxweb_d01125d1_baiduyixia"
            },
            {
                    R.string.dx_search_game,
                    R.drawable.quickbar_vip_icon,
                    WebSearchActions.ACTION_GAME,
                    "com_dxweb_c01125d1_vip"
            },
            {
                    R.string.dx_search_netdisk,
                    R.drawable.quickbar_novel_icon,
                    WebSearchActions.ACTION_NETDISK,
                    "com_dxweb_f7c9f8b1_5cfbd667"
            },
            {
                    R.string.dx_search_video,
                    R.drawable.quickbar_near_icon,
                    WebSearchActions.ACTION_VIDEO,
                    "com_dxweb_yyyb"
            },
    };

    /**
     * 在工作区中增加应用程序icon
     *
     * @param launcher  桌面实例
     * @param x         Item的x坐标
     * @param y         Item的y坐标
     * @param action        要查找的标题
     * @return 应用程序Shortcut
     */
    public static ShortcutItemInfo addShortcutToWorkspace(
            Launcher launcher, int x, int y, String action) {
        // The item is saved to the database before its view is added, and both steps use the
        // screen read here, so the saved record and the visible view share one screen index. The
        // action argument is matched as a displayed title, not as an intent action.
        Workspace workspace = launcher.getWorkspace();
        // Text that matches no row still gives an item, but it has no icon and its intent action
        // is an empty string.
        ShortcutItemInfo shortcutItemInfo = createShortcutInfo(launcher, action);
        int screen = workspace.getCurrentScreen();
        shortcutItemInfo.container = -100L;
        shortcutItemInfo.cellX = x;
        shortcutItemInfo.cellY = y;
        // The pair returned for a requested 1x1 span is used as spanX and then spanY.
        int[] xy = CellPositionFinder.calculateSpan(1, 1, shortcutItemInfo);
        shortcutItemInfo.spanX = xy[0];
        shortcutItemInfo.spanY = xy[1];
        shortcutItemInfo.screen = screen;
        LauncherModel.addItemToDatabase(launcher, shortcutItemInfo, false);
        // The view is built from the same item and placed at that item's cell and span, so the
        // view and the saved record agree on position.
        workspace.addInScreen(LauncherViewFactory.createItemView(launcher, shortcutItemInfo),
                screen, shortcutItemInfo.cellX, shortcutItemInfo.cellY,
                shortcutItemInfo.spanX, shortcutItemInfo.spanY);
        return shortcutItemInfo;
    }

    /**
     * 创建应用程序Shortcut
     *
     * @param context   上下文
     * @param action    要查找的标题
     * @return 返回应用程序Shortcut
     */

    public static ShortcutItemInfo createShortcutInfo(Context context, String action) {
        // The title is always the text passed in, which on a match equals that row's resolved
        // string. The icon fields are set only when a row matches.
        ShortcutItemInfo shortcutInfo = new ShortcutItemInfo();
        shortcutInfo.customIcon = false;
        shortcutInfo.title = action;
        int iconResId = getIconResId(context, action);
        // -1 is the not-found value from getIconResId, so an unmatched title gives an item with
        // neither an icon resource reference nor a bitmap.
        if (iconResId != -1) {
            shortcutInfo.iconResource = Intent.ShortcutIconResource.
                    fromContext(context, iconResId);
        }
        // createActionShortcutInfo uses the same item type, so items from both creation paths
        // share one type.
        shortcutInfo.itemType = 2015;
        // An unmatched title gives an empty string here, and that empty string becomes the
        // intent's action.
        String intentAction = String.valueOf(getActionForResource(context, action));
        getLookupNameForResource(context, action);
        if (iconResId != -1) {
            // The drawable is turned into a bitmap again on every call and stored next to the
            // resource reference.
            shortcutInfo.icon = DrawableUtil.drawableToBitmap(context.
                    getResources().getDrawable(iconResId));
        }
        shortcutInfo.intent = new Intent(intentAction);

        return shortcutInfo;
    }

    /**
     * 根据标题获取应用程序对应的icon ResId
     *
     * @param context   上下文
     * @param action    要查找的标题
     * @return          返回应用程序对应的icon ResId
     */

    public static int getIconResId(Context context, String action) {
        // The first match in table order wins, so rows whose titles resolve to the same text
        // return the earliest row. For example, text equal to the resolved R.string.GPS_TRI
        // returns R.drawable.quickbar_gps_icon.
        Resources res = context.getResources();
        for (Object[] item : shortcutTable) {
            // The cast relies on column 0 holding a string resource id, as it does in every row.
            String key = res.getString((Integer) item[0]);
            if (key.equals(action)) {
                return (Integer) item[1];
            }
        }
        return -1;
    }

    /**
     * 查找标题对应的后台标识
     *
     * @param context   上下文
     * @param title     要查找的title
     * @return          返回应用程序对应的后台标识
     */
    private static String getLookupNameForResource(Context context, String title) {
        // Uses the same title matching as getIconResId but returns column 3, or an empty string
        // when no row matches.
        Resources res = context.getResources();
        for (Object[] item : shortcutTable) {
            String key = res.getString((Integer) item[0]);
            if (key.equals(title)) {
                return (String) item[3];
            }
        }
        return "";
    }

    /**
     * 查找应用程序action对应的后台标识
     *
     * @param context   上下文
     * @param action    要查找的intent.action
     * @return          返回应用程序对应的后台标识
     */
    public static String getLookupNameForAction(Context context, String action) {
        // Compares intent actions exactly, so context is not needed here. The GPS row's action
        // gives "dockbar_gps", and an unknown or null action gives an empty string.
        for (Object[] item : shortcutTable) {
            if (((String) item[2]).equals(action)) {
                return (String) item[3];
            }
        }
        return "";
    }

    /**
     * 查找应用程序action
     *
     * @param context   上下文
     * @param title     要查找的title
     * @return          返回应用程序action
     */
    private static String getActionForResource(Context context, String title) {
        // Uses the same title matching but returns column 2, the intent action, or an empty string
        // when no row matches.
        Resources res = context.getResources();
        for (Object[] item : shortcutTable) {
            String key = res.getString((Integer) item[0]);
            if (key.equals(title)) {
                return (String) item[2];
            }
        }
        return "";
    }

    /**
     * 根据action创建应用程序Shortcut
     *
     * @param context   上下文
     * @param action    要查找的intent.action
     * @return          返回应用程序Shortcut
     */
    public static ShortcutItemInfo createActionShortcutInfo(Context context, String action) {
        // Unlike createShortcutInfo, this sets no icon fields. The intent uses the action as
        // given, even when no row has it, and in that case the title is an empty string.
        ShortcutItemInfo shortcutItemInfo = new ShortcutItemInfo();
        shortcutItemInfo.customIcon = false;
        shortcutItemInfo.title = resolveTitleForAction(context, action);
        shortcutItemInfo.itemType = 2015;
        shortcutItemInfo.intent = new Intent(action);
        return shortcutItemInfo;
    }

    /**
     * 根据action查找Shortcut标题
     *
     * @param context   上下文
     * @param action    要查找的intent.action
     * @return          返回Shortcut标题
     */
    public static String getTitle(Context context, String action) {
        return resolveTitleForAction(context, action);
    }

    /**
     * This is the reverse of getActionForResource: the action is matched against column 2, and the
     * resolved text of column 0 is returned. The table value is the receiver of equals, so a null
     * action returns an empty string.
     */
    private static String resolveTitleForAction(Context context, String action) {
        Resources res = context.getResources();
        for (Object[] item : shortcutTable) {
            Object key = item[2];
            if (key.equals(action)) {
                return res.getString((Integer) item[0]);
            }
        }
        return "";
    }

    /**
     * 切换抽屉是否显示状态栏
     *
     * @param launcher          Launcher实例
     * @param launcherSettings  Launcher配置文件
     */
    public static void toggleDrawerPadding(Launcher launcher, LauncherSettings launcherSettings) {
        // Reads the stored flag, saves its opposite and applies the same status bar visibility.
        // The top padding becomes status_bar_height when the bar is now shown and 0 otherwise.
        // Left, right and bottom padding stay as they are. Unlike refreshDrawerPadding this has no
        // null guard, so the drawer view and its content must already exist.
        DrawerMainView drawerView = (DrawerMainView) launcher.getDrawerView();
        int top = 0;
        if (launcherSettings.isDrawerStatusBarShown()) {
            launcherSettings.setDrawerStatusBarShown(false);
            DrawerPaddingUtil.setStatusBarVisible(launcher, false);
        } else {
            launcherSettings.setDrawerStatusBarShown(true);
            DrawerPaddingUtil.setStatusBarVisible(launcher, true);
            Resources r = launcher.getResources();
            top = r.getDimensionPixelSize(R.dimen.status_bar_height);
        }
        // The padding is set before refreshLayout so the drawer content lays out against the new
        // top inset.
        drawerView.setPadding(drawerView.getPaddingLeft(),
                top, drawerView.getPaddingRight(),
                drawerView.getPaddingBottom());
        drawerView.getDrawerContent().refreshLayout();
    }

    /**
     * 根据设置重置Drawer View的上边距
     *
     * @param launcher              桌面实例
     * @param launcherSettings      桌面设置实例
     */
    public static void refreshDrawerPadding(
            Launcher launcher, LauncherSettings launcherSettings) {
        // Returns early when the drawer view or its content is not created yet, which leaves both
        // the padding and the status bar unchanged.
        if (launcher.getDrawerView() == null ||
                ((DrawerMainView) launcher.getDrawerView()).getDrawerContent() == null) {
            return;
        }
        DrawerMainView drawerView = (DrawerMainView) launcher.getDrawerView();
        int top = 0;
        // Applies the stored flag without changing it. When it is false the status bar is hidden
        // and the top padding is 0. When it is true the top padding is the status_bar_height
        // dimension in pixels.
        if (!launcherSettings.isDrawerStatusBarShown()) {
            DrawerPaddingUtil.setStatusBarVisible(launcher, false);
        } else {
            DrawerPaddingUtil.setStatusBarVisible(launcher, true);
            Resources r = launcher.getResources();
            top = r.getDimensionPixelSize(R.dimen.status_bar_height);
        }
        drawerView.setPadding(drawerView.getPaddingLeft(),
                top, drawerView.getPaddingRight(),
                drawerView.getPaddingBottom());
        drawerView.getDrawerContent().refreshLayout();
        // Asks the content layout and the root layout to lay out again, so parent views re-measure
        // after the drawer's padding changes.
        launcher.getContentLayout().requestLayout();
        launcher.rootLayout.requestLayout();
    }

    /**
     * 切换桌面抽屉模式
     *
     * @param launcher          桌面实例
     * @param launcherSettings  桌面设置实例
     */
    public static void toggleDrawerMode(Launcher launcher, LauncherSettings launcherSettings) {
        DrawerModeHelper.isGridMode(launcher);
        // The workspace is told the mode that DrawerModeHelper reports: grid mode calls
        // onDrawerModeEnabled, and any other mode calls onDrawerModeDisabled.
        boolean isDrawerModeGrid = DrawerModeHelper.isGridMode(launcher);
        if (isDrawerModeGrid) {
            launcher.getWorkspace().onDrawerModeEnabled();
        } else {
            launcher.getWorkspace().onDrawerModeDisabled();
        }
        // The message is built after the workspace is notified, and it names the same mode
        // DrawerModeHelper reports.
        Toast.makeText(launcher, buildModeMessage(launcher,
                launcher.getResources(), launcherSettings), Toast.LENGTH_SHORT).show();
    }

    /**
     * 构建模式变化的提示语
     *
     * @param context           上下文
     * @param res               上下文对应的Resources
     * @param launcherSettings  桌面设置实例
     * @return                  模式变化的提示语
     */
    public static CharSequence buildModeMessage(Context context,
                                                Resources res, LauncherSettings launcherSettings) {
        // Chooses the grid or the basic mode name from DrawerModeHelper for the given context.
        // That name is then passed as the format argument of drawer_view_mode_changed_to.
        String modeName = res.getString(
                DrawerModeHelper.isGridMode(context)
                        ? R.string.drawer_view_grid : R.string.drawer_view_basic);
        return res.getString(R.string.drawer_view_mode_changed_to, modeName);
    }

    /**
     * Always shows the fixed no_feature_to_toggle text from buildSimpleMessage.
     */
    public static void showSimpleToast(Launcher launcher, LauncherSettings launcherSettings) {
        Toast.makeText(launcher, buildSimpleMessage(launcher
                .getResources(), launcherSettings), Toast.LENGTH_SHORT).show();
    }

    public static CharSequence buildSimpleMessage(
            Resources res, LauncherSettings launcherSettings) {
        return res.getString(R.string.no_feature_to_toggle);
    }

    public static void cycleOption(Launcher launcher, LauncherSettings launcherSettings) {
        Resources res = launcher.getResources();

        // The array must not be empty, because a length of 0 makes the modulo throw
        // ArithmeticException.
        String[] values = res.getStringArray(R.array.canned_settings_test_options);
        // Moves one step forward and wraps around after the last entry. With 3 values and a stored
        // index of 2, (2 + 1) % 3 gives 0.
        int nextOption = (launcherSettings.getOptionIndex() + 1) % values.length;
        launcherSettings.setOptionIndex(nextOption);

        // The toast shows the newly chosen value, which is saved before it is displayed.
        Toast.makeText(launcher,
                res.getString(R.string.canned_settings_test_toast, values[nextOption]),
                Toast.LENGTH_SHORT).show();
    }

    public static void toggleFeature(Launcher launcher, LauncherSettings launcherSettings) {
        // The old value decides the branch after the opposite has been saved. If the feature was
        // enabled the controller is hidden, and if it was disabled the controller is shown. Both
        // calls pass true.
        boolean v = launcherSettings.isFeatureEnabled();
        launcherSettings.setFeatureEnabled(!v);
        if (v) {
            launcher.featureController.hide(true);
        } else {
            launcher.featureController.show(true);
        }
    }
}
