/*
 * Builds the popup menu of actions shown for one launcher item, with an arrow pointing at the
 * tapped item. show binds the child views, adds every button on first use, then shows only the
 * buttons the item's capabilities allow and counts them for getRealWidth. Each button's view id is
 * the hashCode of its string key, which show and handleClick compare against. A click runs the
 * chosen action, mostly by starting another screen, reports most actions to StatsReporter and
 * dismisses the popup through the DragHost, and onLayout points the arrow at the tapped rectangle.
 */
package com.daldato.launcher.quicksettings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ActivityLauncher;
import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.exported.DragHost;
import com.daldato.launcher.exported.FolderManager;
import com.daldato.launcher.exported.HideAppTask;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.PrefHelper;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.UninstallManager;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.view.container.folder.user.UserFolderIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

public class QuickSettingsView extends RelativeLayout implements View.OnClickListener,
        View.OnKeyListener, View.OnTouchListener {

    /**
     * Drawable for each button key, shared by all instances and filled once in the static block
     * together with titleMap and itemKeys.
     */
    private static Map iconMap = new HashMap();

    private static Map titleMap = new HashMap();

    /**
     * Buttons are added in this list's order, so it sets their order in the track.
     */
    private static List itemKeys = new ArrayList();

    static {
        // Each key goes into both maps as well as itemKeys, because addDefaultItems unboxes both
        // map values for every listed key.
        iconMap.put("button_hide", R.drawable.icon_hide_selector);
        titleMap.put("button_hide", R.string.title_hide_app);
        itemKeys.add("button_hide");
        iconMap.put("button_rename", R.drawable.icon_rename_selector);
        titleMap.put("button_rename", R.string.title_rename);
        itemKeys.add("button_rename");

        iconMap.put("button_change", R.drawable.icon_change_icon_selector);
        titleMap.put("button_change", R.string.title_change_icon);
        itemKeys.add("button_change");

        iconMap.put("button_del", R.drawable.icon_delete_selector);
        titleMap.put("button_del", R.string.title_delete);
        itemKeys.add("button_del");

        iconMap.put("button_detail", R.drawable.icon_detail1_selector);
        titleMap.put("button_detail", R.string.title_app_detail);
        itemKeys.add("button_detail");

        iconMap.put("button_uninstall", R.drawable.icon_uninstall_selector);
        titleMap.put("button_uninstall", R.string.title_app_uninstall);
        itemKeys.add("button_uninstall");

        iconMap.put("button_folder_add", R.drawable.icon_add_selector);
        titleMap.put("button_folder_add", R.string.title_folder_add);
        itemKeys.add("button_folder_add");

        iconMap.put("button_zoom", R.drawable.icon_zoom_selector);
        titleMap.put("button_zoom", R.string.title_zoom);
        itemKeys.add("button_zoom");
    }

    private ImageView arrowUpView = null;
    private ImageView arrowDownView = null;
    private LinearLayout tracksLayout = null;
    private DragHost dragHost = null;
    private ItemInfo item = null;
    /**
     * Set once the buttons have been added, so repeated show calls reuse them and add no
     * duplicates.
     */
    private boolean menuBuilt = false;
    private boolean showArrowUp = false;
    private Rect sourceRect = null;
    /**
     * Number of buttons shown for the current item, which drives getRealWidth.
     */
    private int visibleItemCount = 0;

    public static QuickSettingsView fromXML(Context context) {
        LayoutInflater li = null;
        QuickSettingsView v = null;
        try {
            li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the caller attaches it; on any exception or
            // out-of-memory error the error is logged and null is returned.
            v = (QuickSettingsView) li.inflate(R.layout.quicksettings_layout, null);
        } catch (Exception e) {
            Logger.error("Error!~~", e);
        } catch (OutOfMemoryError e) {
            Logger.error("OOM!~~", e);
        }

        return v;
    }

    public QuickSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Button views in itemKeys order, kept for the visibility pass in show.
     */
    private List menuItems = new ArrayList();

    private void addDefaultItems() {
        for (Iterator iter = itemKeys.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            int iconId = (Integer) iconMap.get(key);
            int titleId = (Integer) titleMap.get(key);
            // A zero resource id in either map skips that key.
            if (iconId != 0 && titleId != 0) {
                addMenuItem(key, iconId, titleId);
            }
        }
    }

    public void show(DragHost host, Rect tapRect, boolean up, ItemInfo item) {
        this.dragHost = host;
        this.sourceRect = tapRect;
        this.item = item;
        this.showArrowUp = up;

        // Must run before addDefaultItems, which adds the buttons to tracksLayout.
        bindViews();

        if (!this.menuBuilt) {
            /**
             * add default items
             */
            addDefaultItems();

            this.menuBuilt = true;
        }

        // Only one arrow shows: the top one when up is true, otherwise the bottom one.
        arrowDownView.setVisibility(this.showArrowUp ? View.GONE : View.VISIBLE);
        arrowUpView.setVisibility(this.showArrowUp ? View.VISIBLE : View.GONE);

        // Recounted from zero because addMenuItem also incremented it for every button it added.
        visibleItemCount = 0;
        for (Iterator iter = menuItems.iterator(); iter.hasNext();) {
            TextView tv = (TextView) iter.next();
            int id = tv.getId();
            boolean visible = false;
            // Ids are compared with the key hashes that addMenuItem gave each button; a button
            // whose key has no branch here stays hidden.
            if ("button_folder_add".hashCode() == id) {
                visible = item.canAddToFolder();
            } else if ("button_change".hashCode() == id) {
                visible = item.canChangeIcon();
            } else if ("button_rename".hashCode() == id) {
                visible = item.canRename();
            } else if ("button_zoom".hashCode() == id) {
                visible = item.canZoom();
            } else if ("button_uninstall".hashCode() == id) {
                visible = item.canUninstall();
            } else if ("button_del".hashCode() == id) {
                visible = item.canDelete();
            } else if ("button_detail".hashCode() == id) {
                visible = item.canShowDetail();
            } else if ("button_hide".hashCode() == id) {
                visible = item.canHide();
            }

            tv.setVisibility(visible ? View.VISIBLE : View.GONE);

            if (visible) {
                visibleItemCount++;
            }
        }

        // Key events on this view go to onKey, which handles the menu key.
        setOnKeyListener(this);
    }

    public int getRealWidth() {
        // Example: three visible buttons at 2 px per dp give 3 * 120 + 16 = 376 px.
        return visibleItemCount * ScreenUtils.dpToPx(60) + ScreenUtils.dpToPx(8);
    }

    public int getRealHeight() {
        // Fixed at one button height of 58 dp plus 8 dp, whatever the item.
        return ScreenUtils.dpToPx(58) + ScreenUtils.dpToPx(8);
    }

    private void addMenuItem(String key, int iconId, int titleId) {
        // The key's hashCode becomes the view id that show and handleClick look for.
        int id = key.hashCode();
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.quick_setting_menu_item, null);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(60),
                ScreenUtils.dpToPx(58));
        // Puts the icon above the title text.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        tv.setText(titleId);
        tv.setId(id);
        tv.setOnClickListener(this);
        tv.setOnTouchListener(this);
        tracksLayout.addView(tv, lp);
        this.menuItems.add(tv);

        // Counts every button as visible until show recounts.
        visibleItemCount++;
    }

    public void setDragHost(DragHost host) {
        this.dragHost = host;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the popup and is consumed.
            dragHost.dismissPopup();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void bindViews() {
        arrowDownView = (ImageView) findViewById(R.id.arrow_down);
        arrowUpView = (ImageView) findViewById(R.id.arrow_up);
        tracksLayout = (LinearLayout) findViewById(R.id.tracks);

        // Clicks on the popup itself, outside any button, reach handleClick as the blank-area
        // case.
        this.setOnClickListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        handleClick(v);
        // Focus returns to the popup after each click; onKey and onKeyDown receive keys only while
        // it has focus.
        this.requestFocus();
    }

    private void handleClick(View v) {
        // Each branch starts its action and then dismisses the popup, and every branch except
        // blank area and hide passes a fixed code for its action to StatsReporter.
        if (v.getId() == "button_rename".hashCode()) {
            startRename();
            dragHost.dismissPopup();
            // 改名
            StatsReporter.reportMenuAction(item, "01");
        } else if (v.getId() == "button_change".hashCode()) {
            startChangeIcon();
            dragHost.dismissPopup();
            // 更换图标
            StatsReporter.reportMenuAction(item, "02");
        } else if (v.getId() == "button_del".hashCode()) {
            // 处理删除按钮点击事件
            Context context = (Context) ObjectRegistry.getInstance().get(
                    "objectIDs.launcher_activity");
            // The launcher activity, looked up in ObjectRegistry, serves as the context for the
            // removal.
            AppOperations.removeItem(context, item, false);
            dragHost.dismissPopup();
            // 删除
            StatsReporter.reportMenuAction(item, "03");
        } else if (v.getId() == "button_detail".hashCode()) {
            openAppDetails(item.model.component.getPackageName());
            dragHost.dismissPopup();
            // 应用详情
            StatsReporter.reportMenuAction(item, "04");
        } else if (v.getId() == "button_uninstall".hashCode()) {
            // Non-system apps get the system uninstall screen and are recorded as pending in
            // UninstallManager, while system apps go to AppOperations.uninstallSystemApp.
            if (!item.model.isSystemApp()) {
                uninstallApp(item.model.component.getPackageName());
                UninstallManager.getInstance().addPendingUninstall(item);
            } else {
                AppOperations.uninstallSystemApp(item);
            }
            dragHost.dismissPopup();
            // 卸载应用
            StatsReporter.reportMenuAction(item, "05");
        } else if (v.getId() == "button_zoom".hashCode()) {
            dragHost.addResizeFrame(item);
            dragHost.dismissPopup();
            // 缩放
            StatsReporter.reportMenuAction(item, "07");
        } else if (v.getId() == "button_folder_add".hashCode()) {
            // The capability is checked again here, although the button is shown only when it was
            // true.
            if (item.canAddToFolder()) {
                Intent i = new Intent();
                i.setAction("com.daldato.launcher.style.ACTION_ACITIVYT_PICKER");
                i.setPackage(PackageUtils.getPackageName());
                i.putExtra("picker_type", 1);
                i.putExtra("picker_folder_identifier", item.identifier);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // A failure to start the picker is printed and ignored, and the popup is
                    // dismissed either way.
                    ActivityLauncher.start(LauncherConfig.getContext(), i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dragHost.dismissPopup();
            // 加入文件夹
            StatsReporter.reportMenuAction(item, "06");
        } else if (v == this) {// 点击空白处
            // A tap on the popup background only closes it, with no report.
            dragHost.dismissPopup();
        } else if (v.getId() == "button_hide".hashCode()) {
            if (item.isInDrawer()) { // 只有在抽屉里的Item才能把整个图标放到隐藏应用容器里
                UserFolderIconView iconView = (UserFolderIconView) ObjectRegistry.getInstance()
                        .get("objectIDs.launcher_drawer_hide_app_folder_view");
                // The item's current container is resolved from its container id.
                ParentContainer pc = FolderManager.getContainer(item.getContainerId());

                // Both the hidden-app folder view and the item's container must exist; otherwise
                // nothing moves, but the popup still closes.
                if (iconView != null && pc != null) {
                    // The item is first added to the hidden-app folder and then removed from its
                    // old container, and HideAppTask then runs on TaskExecutor; the numeric
                    // arguments are passed as they stand.
                    iconView.addItems(4, true, -1, -1, -1, new ItemInfo[] { item });

                    pc.removeItems(6, true, item);
                    TaskExecutor.execute(new HideAppTask(this));
                }
            } else {
                Logger.error("View not in drawer can't show hide app button!~");
            }
            // After dismissing, a long toast appears only when the
            // pref_notify_quicksetting_appishide preference is true.
            dragHost.dismissPopup();
            // 隐藏
            if (PrefHelper.getBoolean("pref_notify_quicksetting_appishide")) {
                ToastUtils.show(R.string.quicksetting_apphide_toast, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * 切换图标
     */
    private void startChangeIcon() {
        // Does nothing when the item or its identifier is missing.
        if (item != null && item.identifier != null) {
            String ciIdentifier = item.identifier;
            // The change-icon screen receives the item's identifier and container as extras.
            Intent intent = new Intent(
                    "com.daldato.dxhome.intent.OPNE_CHANGE_ICON_PAGE");
            intent.setPackage(PackageUtils.getPackageName());
            intent.putExtra("open_change_icon_extras", ciIdentifier);
            intent.putExtra("extra_container_from", item.container);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityLauncher.start(LauncherConfig.getContext(), intent);
        }
    }

    /**
     * 重命名
     */
    private void startRename() {
        // Items that are neither folders nor system folders get the app rename screen and the rest
        // get the folder one, and both receive the title and identifier as extras.
        if (!item.isFolder() && !item.isSystemFolder()) {
            // 应用命名
            Intent intent = new Intent();
            intent.setAction("com.daldato.launcher.style.ACTION_RENAME_APP");
            intent.setPackage(PackageUtils.getPackageName());
            // Falls back to the app's title, so item.model must be set when item.title is null.
            intent.putExtra("title", item.title != null ? item.title : item.model.title);
            intent.putExtra("ci_identifier", item.identifier);
            ActivityLauncher.start(LauncherConfig.getContext(), intent);
        } else {
            // 文件夹命名
            Intent intent = new Intent();
            intent.setAction("com.daldato.launcher.style.ACTION_RENAME_FOLDER");
            intent.setPackage(PackageUtils.getPackageName());
            intent.putExtra("title", item.title != null ? item.title : item.model.title);
            intent.putExtra("ci_identifier", item.identifier);
            ActivityLauncher.start(LauncherConfig.getContext(), intent);
        }
    }

    /**
     * 通过系统的api，可以直接跳转到应用详情页面的地方，然后通过点击按钮进行强制停止，清除数据等操作
     */
    private void openAppDetails(String pkgName) {
        // API 9 and above uses the public application details settings action with a package URI.
        // API 8 and below start the settings details class directly, with the package in the extra
        // "pkg" on API 8 and under a different extra key below that.
        if (Build.VERSION.SDK_INT > 8) {
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", pkgName, null));
            // Keeps the details screen out of the recent apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ActivityLauncher.start(LauncherConfig.getContext(), intent, 1);
        } else if (Build.VERSION.SDK_INT == 8) {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("pkg", pkgName);
            ActivityLauncher.start(LauncherConfig.getContext(), intent, 1);
        } else if (Build.VERSION.SDK_INT < 8) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", pkgName);
            ActivityLauncher.start(LauncherConfig.getContext(), intent, 1);
        }
    }

    /**
     * 应用卸载
     */
    private void uninstallApp(String pkgName) {
        // A package: URI with ACTION_DELETE asks the system to show its uninstall prompt for that
        // package.
        Uri uri = Uri.parse("package:"
                + pkgName);
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        ActivityLauncher.start(LauncherConfig.getContext(), intent, 1);
    }

    /*
     * (non-Javadoc)
     * @see android.view.ViewGroup#dispatchDraw(android.graphics.Canvas)
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Reused across layout passes to receive this view's screen position.
     */
    private int[] location = new int[2];

    /*
     * (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // This view's screen x converts sourceRect, which is in screen coordinates, to local
        // coordinates.
        getLocationOnScreen(location);

        if (DebugConfig.DEBUG) {
            Logger.debug("mLocation[0]=" + location[0] + ",mLocation[1]=" + location[1]
                    + ", mSourceRect=" + sourceRect + ", this.getWidth=" + this.getMeasuredWidth());
        }

        // Requires show to have set sourceRect before the first layout.
        if (this.showArrowUp) {
            // Centers the arrow on the tapped rectangle. Example: sourceRect from 100 to 220,
            // popup at screen x 40 and an arrow 20 px wide give 100 - 40 + 60 - 10 = 110.
            int arrowLeft = sourceRect.left - location[0] + (sourceRect.right - sourceRect.left) / 2 - arrowUpView.getMeasuredWidth() / 2;
            // The up arrow sits 4 dp below the popup's top.
            int arrowTop = ScreenUtils.dpToPx(4);
            arrowUpView.layout(arrowLeft, arrowTop, arrowLeft
                    + arrowUpView.getMeasuredWidth(), arrowTop
                    + arrowUpView.getMeasuredHeight());
        } else {
            int arrowLeft = sourceRect.left - location[0] + (sourceRect.right - sourceRect.left) / 2 - arrowDownView.getMeasuredWidth() / 2;
            // The bottom arrow's lower edge sits at the popup's height plus half of 1 dp in whole
            // pixels, for example 1 px at 3 px per dp.
            int arrowBottom = this.getMeasuredHeight() + ScreenUtils.dpToPx(1) / 2;
            arrowDownView.layout(arrowLeft, arrowBottom - arrowDownView.getMeasuredHeight(),
                    arrowLeft + arrowDownView.getMeasuredWidth(), arrowBottom);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only a menu key down is handled: it closes the popup and forwards the same event to the
        // launcher controller, while other keys return false and are handled as usual.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            dragHost.dismissPopup();

            LauncherController launcherController = (LauncherController) ObjectRegistry.getInstance()
                    .get("objectIDs.launcher_controller");
            launcherController.handleKey(keyCode, event);

            handled = true;
        }

        return handled;
    }

    /**
     * Set once a drag leaves the pressed button, so the highlight is cleared only once per press.
     */
    private boolean pressedOutside = false;

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // A press starts here: the highlight turns on and the outside flag is reset.
        if (action == MotionEvent.ACTION_DOWN) {
            pressedOutside = false;
            v.setBackgroundColor(LauncherConfig.getContext().getResources().getColor(
                    R.color.icon_menu_item_pressed_color));
        } else if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_OUTSIDE) {
            v.setBackgroundDrawable(null);
        } else if (action == MotionEvent.ACTION_MOVE && !pressedOutside) {
            float x = event.getX();
            float y = event.getY();
            // Leaving the button's bounds, for example x = -3 or y beyond its height, clears the
            // highlight.
            if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight()) {
                v.setBackgroundDrawable(null);
                pressedOutside = true;
            }
        }

        // Always false, so the button's click listener still fires after the touch.
        return false;
    }
}
