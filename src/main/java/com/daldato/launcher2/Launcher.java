package com.daldato.launcher2;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

import com.daldato.dxhome.R;
import com.daldato.launcher2.dockbar.DXDockBar;
import com.daldato.launcher2.dockbar.DXDockBarItem;
import com.daldato.launcher2.drag.DragController;
import com.daldato.launcher2.drag.DragLayer;
import com.daldato.launcher2.dxhot.view.DXHotContentView;
import com.daldato.launcher2.dxwidgethost.DXExtraWidgetView;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.themewidget.ThemeWidgetShelfView;
import com.daldato.launcher2.workspace.CellContextInfo;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.DXScreenIndicator;
import com.daldato.launcher2.workspace.ItemInfo;
import com.daldato.launcher2.workspace.ShortcutInfo;
import com.daldato.launcher2.workspace.Workspace;

import com.daldato.launcher2.icon.IconCache;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.DialogFactory;
import com.daldato.launcher2.folder.SecureItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen of this earlier version, written with what its other classes call. While
 * touchBlocked is set, hosted widgets swallow touches.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        View.OnFocusChangeListener, LauncherCallbacks {
    private static final String TAG = "Launcher";

    /** Broadcast that asks the launcher to redraw an app's icon with a message on it. */
    public static final String ACTION_UPDATE_ICON_BY_CONTENT = "com.daldato.launcher.ACTION.update_icon_by_content";

    /** The running launcher, or null while none is created. */
    public static Launcher instance;
    /** The application context of the running launcher. */
    public static Context appContext;
    /** The phone's network cell, filled once after start. */
    public static CellInfo currentCellInfo;

    public static int screenCount = 5;
    public static int cellCountX = 4;
    public static int cellCountY = 4;
    public static int cellsPerScreen = cellCountX * cellCountY;
    /** The drawer's grid, as the drawer settings set it. */
    public static int drawerCellCountX = 4;
    public static int drawerCellCountY = 4;

    /** Set when the desktop holds a virtual cell: the placeholder of a recommended app not installed. */
    public static boolean hasVirtualCellApp;
    /** Set when the desktop holds a DX widget. */
    public static boolean hasDxAppWidget;

    public boolean touchBlocked;
    public boolean paused;
    public boolean destroyed;
    public int mScreenTimes;
    public boolean mDeferredCancelled;
    public boolean mDeferredLoadStarted;
    public boolean mClearingVirtualCells;
    public boolean mRestorePending;
    public boolean toastSuppressed;
    public boolean pendingToast;
    public boolean renameDialogShowing;
    /** Set while the window is translucent, showing the wallpaper through the drawer. */
    public boolean mTranslucentWindow;
    public Dialog currentDialog;
    /** Set while the screen previews are shown instead of the workspace. */
    boolean previewMode;
    /** The dock bar under the workspace, and the drawer with its background. */
    View dockView;
    View drawerView;
    Bitmap drawerBackground;
    public final Handler workspaceHandler = new Handler();
    public final Handler mHandler = workspaceHandler;
    /** Package names whose items are put back after the workspace loads. */
    final ArrayList<String> restoredPackages = new ArrayList<String>();

    /** Messages shown on app icons, by component. */
    final HashMap<ComponentName, String> iconMessages = new HashMap<ComponentName, String>();

    private ScreenOffReceiver screenOffReceiver;
    private IconUpdateReceiver iconUpdateReceiver;

    static void log(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        screenOffReceiver = new ScreenOffReceiver(this);
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        iconUpdateReceiver = new IconUpdateReceiver(this);
        registerReceiver(iconUpdateReceiver, new IntentFilter(ACTION_UPDATE_ICON_BY_CONTENT));
        new CellInfoThread(this, "cell-info", new CellInfo()).start();
        workspaceHandler.post(new DeferredLoadRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        mDeferredCancelled = true;
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(iconUpdateReceiver);
        workspaceHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public boolean isTouchBlocked() {
        return touchBlocked;
    }

    /** Turns the screen off and locks it; does nothing unless the launcher is a device admin. */
    public static void lockScreen(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.lockNow();
        } catch (SecurityException e) {
            // not a device admin
        }
    }

    /** When the stats were last sent (0: never). */
    public static long getLastStatTime(Context context) {
        return context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).getLong("last_stat_time", 0);
    }

    /** The stats were sent now. */
    public static void markStatDate(Context context) {
        context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong("last_stat_time", System.currentTimeMillis()).commit();
    }

    /** Restores the applied theme's package and version, as the theme screens stored them. */
    public static void loadThemeInfoFromPreference(Context context) {
        SharedPreferences sp = context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        ThemeState.themePackage = sp.getString("theme_package", null);
        ThemeState.themeVersion = sp.getString("launcher_theme_version", null);
    }

    /** The first screen-off after start: the launcher goes to its home screen. */
    static void handleFirstScreenOff(Context context) {
        if (instance != null && !instance.paused) {
            instance.goHome();
        }
    }

    /** Later screen-offs close what is open over the home screen. */
    static void handleScreenOff(Context context) {
        if (instance != null && instance.currentDialog != null) {
            instance.currentDialog.dismiss();
            instance.currentDialog = null;
        }
    }

    void setTranslucentWindow(boolean translucent) {
        mTranslucentWindow = translucent;
    }

    /** Bitmaps drawn over the wallpaper keep an alpha channel while the window is translucent. */
    public boolean usesArgbBitmap() {
        return mTranslucentWindow;
    }

    /** Draws the home screen's background, the wallpaper, over the whole canvas. */
    public void drawBackground(Canvas canvas) {
        Drawable wallpaper = WallpaperManager.getInstance(this).peekDrawable();
        if (wallpaper == null) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        wallpaper.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        wallpaper.draw(canvas);
    }

    /** Fills info with the network operator of the phone, on the calling thread. */
    void getCellInfo(CellInfo info) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        if (op != null && op.length() >= 5) {
            try {
                info.mobileCountryCode = Integer.parseInt(op.substring(0, 3));
                info.mobileNetworkCode = Integer.parseInt(op.substring(3));
            } catch (NumberFormatException e) {
                // leaves the codes at -1
            }
        }
        if (tm != null) {
            info.operator = tm.getNetworkOperatorName();
        }
    }

    /** Fills info on a worker thread and hands it over as the current cell. */
    void queryCellInfo(CellInfo info) {
        getCellInfo(info);
        currentCellInfo = info;
        workspaceHandler.post(new Runnable() {
            public void run() {
                onCellInfoLoaded();
            }
        });
    }

    void onCellInfoLoaded() {
        log("cell info: " + currentCellInfo.mobileCountryCode + "/" + currentCellInfo.mobileNetworkCode);
    }

    /** Work left until after the first frame: the cell info. */
    void runDeferredLoad() {
        if (currentCellInfo == null) {
            new CellInfoLoader(this).execute();
        }
    }

    void goHome() {
        closeSystemDialogs();
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /** Counts one showing of the guide named by key, up to the three showings it gets. */
    public void showUserGuide(String key) {
        int count = AppPrefs.getIntPref(this, key);
        if (count < 3) {
            getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE).edit().putInt(key, count + 1).commit();
        }
    }

    /** Starts the activity packageName/className, with the given action when there is one. */
    void startComponent(String packageName, String className, String action) {
        Intent intent = new Intent(action == null ? Intent.ACTION_MAIN : action);
        intent.setComponent(new ComponentName(packageName, className));
        startActivitySafely(intent, null);
    }

    /** Opens a web address; title names it in the chooser. */
    void openUrl(Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (title != null && title.length() > 0) {
            intent = Intent.createChooser(intent, title);
        }
        startActivitySafely(intent, null);
    }

    /** Starts an activity in a new task; tells the user when it can't be found. */
    public boolean startActivitySafely(Intent intent, Object tag) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Application is not installed", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            Toast.makeText(this, "Application is not installed", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
        return false;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public View getDockView() {
        return dockView;
    }

    /** Takes the drawer grid the settings chose; refresh redraws the drawer's background for it. */
    public void setDrawerGrid(int cellsX, int cellsY, boolean refresh) {
        drawerCellCountX = cellsX;
        drawerCellCountY = cellsY;
        if (refresh) {
            refreshDrawerBackground();
        }
    }

    /** Drops the drawer's background, so that the drawer draws it again from the settings' choice. */
    public void refreshDrawerBackground() {
        drawerBackground = null;
        if (drawerView != null) {
            drawerView.invalidate();
        }
    }

    /** The power manager app was uninstalled: the screen is built again, its widget without the app. */
    public void onPowerManagerRemoved() {
        recreate();
    }

    /** Keeps the message to show on the icon of packageName/className. */
    void updateIconByContent(String packageName, String className, String message) {
        iconMessages.put(new ComponentName(packageName, className == null ? "" : className), message);
    }

    /** Puts back the items of the given packages once they are installed again. */
    void restoreItems(ArrayList packages) {
        for (Object pkg : packages) {
            if (!restoredPackages.contains(pkg)) {
                restoredPackages.add((String) pkg);
            }
        }
    }

    // ---- The home screen's views and state, as the workspace, dock, drawer and folders use them.

    /** The pages of the home screen. */
    public static Workspace workspace;
    /** Folder records by id, for the workspace's and the dock's folders. */
    public static final HashMap folderInfos = new HashMap();
    /** Set while the screen is laid out sideways; drags then scroll on the other axis. */
    public static boolean horizontalLayout;
    /** The page last shown. */
    static int currentScreen;

    public DXDockBar dockbar;
    public DragLayer dragLayer;
    public DragController dragController;
    /** The paged space a drag scrolls: the workspace, or the drawer while it shows. */
    public com.daldato.launcher2.workspace.AbsWorkspace dragScroller;
    /** The view that holds the workspace and the dock; effects measure their travel on it. */
    public ViewGroup contentLayout;
    public View screenContainer;
    public DXScreenIndicator screenIndicator;
    public LauncherModel model;
    /** A widget's popup shown over the workspace, or null. */
    public PopupWindow activeWidget;
    /** The cell an item chosen from a picker goes to, while the picker is open. */
    public com.daldato.launcher2.workspace.CellInfo pendingAddInfo;
    View topBar;
    ThemeWidgetShelfView themeWidgetShelf;

    /** The drawer's recent-install folder icon; a drag out of that folder sets it back to closed. */
    public com.daldato.launcher2.folder.DXRecentInstallFolderIcon recentIndicator;
    DXHotContentView hotContentView;
    View drawerToolBar;
    PopupWindow popup;
    Folder openFolder;
    public DXEffectInfo currentEffect;

    /** Non-zero while the home screen is in edit mode. */
    public int editMode;
    /** The edit state now and at the last drop; 0 is the plain desktop. */
    public int editState;
    public int lastEditState;
    /** Non-zero while a tap on a shortcut selects it instead of starting it. */
    public int shortcutMode;
    /** Non-zero while the drawer or another screen covers the desktop. */
    public int state;
    /** Non-zero while shortcuts show their delete mark. */
    public int mLeftTopMode;
    /** How the dock shows: 1 shows its add slots. */
    public int dockDisplayMode;
    public int lastDockDisplayMode;
    /** Set when the saved screen count is missing and the default one is used. */
    public boolean useDefaultScreenCount;
    /** Set while a screen-switch effect other than the plain slide is chosen. */
    public boolean effectEnabled;
    boolean dragging;
    boolean allAppsVisible;
    boolean screenManagerShown;
    /** Set when the drop area of the last drop is marked on the desktop. */
    boolean dropAreaMarked;

    /** The high-quality drawing setting changed: redraw the desktop. */
    public void onHighQualityChanged() {
        if (workspace != null) {
            workspace.invalidate();
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    /** Remembers the page shown. */
    public static void setScreen(int screen) {
        currentScreen = screen;
    }

    /** The grow-and-settle animation of an item dropped on the desktop. */
    public static Animation createDropAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        return animation;
    }

    /** Applies a theme package the hot page picked: stored as the theme, applied on the next start. */
    public static void onThemeSelected(Context context, String themePackage) {
        AppPrefs.saveThemePackage(context, themePackage);
        AppPrefs.onChanged();
    }

    /** A picture of the given page, for the effects that draw pages as textures. */
    public Bitmap getScreenBitmap(int screen) {
        View page = workspace == null ? null : workspace.getChildAt(screen);
        if (page == null || page.getWidth() <= 0 || page.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        if (shortcutMode == 0 && tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null) {
            startActivitySafely(new Intent(((ShortcutInfo) tag).intent), tag);
        }
    }

    /** A long press on a desktop item starts dragging it, unless the desktop is locked. */
    public boolean onLongClick(View v) {
        if (isWorkspaceLocked() || workspace == null || !(v.getParent() instanceof CellLayout)) {
            return false;
        }
        ItemInfo info = v.getTag() instanceof ItemInfo ? (ItemInfo) v.getTag() : null;
        CellContextInfo hit = new CellContextInfo();
        hit.view = v;
        hit.screen = workspace.indexOfScreen(v);
        if (info != null) {
            hit.cellX = info.cellX;
            hit.cellY = info.cellY;
            hit.spanX = info.spanX;
            hit.spanY = info.spanY;
        }
        hit.hasCell = true;
        workspace.startDrag(hit);
        return true;
    }

    /** Starts the item's intent, or adds the item to the current page when dropped from the drawer. */
    public void addItem(Object item, boolean toCurrentScreen) {
        if (!(item instanceof ShortcutInfo) || workspace == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo((ShortcutInfo) item);
        int screen = toCurrentScreen ? currentScreen : AppPrefs.getHomeScreen(this);
        CellLayout layout = (CellLayout) workspace.getChildAt(screen);
        if (layout == null) {
            return;
        }
        int[] cell = new int[2];
        CellContextInfo vacant = layout.computeRectangles(null, null);
        if (vacant == null || !vacant.findCellClearing(cell, 1, 1, true)) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return;
        }
        info.screen = screen;
        info.cellX = cell[0];
        info.cellY = cell[1];
        workspace.addItemToScreen(createShortcut(layout, info), screen, cell[0], cell[1], 1, 1);
        LauncherModel.addItemToDatabase(this, info, -100L, screen, cell[0], cell[1], false);
        onShortcutAdded(info);
    }

    /** A view for a desktop shortcut. */
    public View createShortcut(CellLayout parent, ShortcutInfo info) {
        return createShortcut(parent, info, true);
    }

    /** A view for a shortcut; clickable ones start their intent and can be dragged. */
    public View createShortcut(ViewGroup parent, ShortcutInfo info, boolean clickable) {
        DXShortCut view = createShortcut(parent, new BitmapDrawable(getResources(),
                info.getIcon(IconCache.getInstance(this))), info.title);
        view.setTag(info);
        if (clickable) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return view;
    }

    /** A plain shortcut view with the given icon and title. */
    public DXShortCut createShortcut(ViewGroup parent, Drawable icon, CharSequence title) {
        DXShortCut view = new DXShortCut(this);
        view.setIcon(icon);
        view.setTitle(title);
        return view;
    }

    /** A recommended app's shortcut: not installed yet, so a tap opens its page instead. */
    public View createFeaturedShortcut(CellLayout parent, ShortcutInfo info) {
        View view = createShortcut(parent, info, true);
        ((DXShortCut) view).updateByContent("new");
        return view;
    }

    /** A dock slot for a shortcut, inflated from layoutId. */
    public View createDockItem(int layoutId, ViewGroup dock, ShortcutInfo info) {
        DXDockBarItem item = (DXDockBarItem) inflateDockView(layoutId, dock);
        item.icon.setImageBitmap(info.getIcon(IconCache.getInstance(this)));
        item.setTag(info);
        item.setOnClickListener(this);
        item.setOnLongClickListener(dockbar);
        return item;
    }

    public View inflateDockView(int layoutId, ViewGroup dock) {
        return LayoutInflater.from(this).inflate(layoutId, dock, false);
    }

    /** Adds a shortcut dropped on the dock to the model. */
    public void addShortcut(ShortcutInfo info) {
        LauncherModel.addShortcut(this, info);
    }

    /** Removes a desktop item's view and its record. */
    public void removeItemView(View view, Workspace from, boolean deleteRecord) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        if (deleteRecord && view.getTag() instanceof ItemInfo) {
            LauncherModel.deleteWorkspaceItem(this, (ItemInfo) view.getTag());
        }
    }

    public void removeExtraWidget(DXExtraWidgetView view, boolean deleteRecord) {
        removeItemView(view, workspace, deleteRecord);
    }

    /** Hosted widgets by their record, as the workspace adds and removes them. */
    final ArrayList widgetHosts = new ArrayList();

    public void addWidgetHost(WidgetHostInfo info) {
        widgetHosts.add(info);
    }

    public void removeWidgetHost(ItemInfo info) {
        widgetHosts.remove(info);
    }

    public void onFolderAdded(FolderInfo info) {
        folderInfos.put(info.id, info);
    }

    /** A shortcut landed on the desktop: shows its unread count when it is messages or phone. */
    public void onShortcutAdded(ShortcutInfo info) {
        notifyMsgAndPhone(info);
    }

    /** Puts the unread count on a messages or phone shortcut. */
    public void notifyMsgAndPhone(ShortcutInfo info) {
        ComponentName name = info.intent == null ? null : info.intent.getComponent();
        if (name != null && iconMessages.containsKey(name)
                && (isMmsComponent(name.getPackageName(), name.getClassName())
                        || isContactsComponent(name.getPackageName(), name.getClassName()))) {
            View view = workspace == null ? null : workspace.findViewByTag(info);
            if (view instanceof DXShortCut) {
                ((DXShortCut) view).updateByContent(iconMessages.get(name));
            }
        }
    }

    public boolean isMmsComponent(String packageName, String className) {
        return "com.android.mms".equals(packageName)
                || (className != null && className.endsWith("ConversationList"));
    }

    public boolean isContactsComponent(String packageName, String className) {
        return "com.android.contacts".equals(packageName) || "com.android.dialer".equals(packageName)
                || (className != null && className.endsWith("DialtactsActivity"));
    }

    /** The folder that is open on the given page, or null. */
    public Folder getFolderOnScreen(int screen) {
        return openFolder != null && workspace != null && workspace.indexOfScreen(openFolder) == screen
                ? openFolder : null;
    }

    public void closeFolder(Folder folder, boolean animate) {
        folder.close();
        ViewGroup parent = (ViewGroup) folder.getParent();
        if (parent != null) {
            parent.removeView(folder);
        }
        if (openFolder == folder) {
            openFolder = null;
        }
    }

    public void closeOpenFolder(boolean animate) {
        if (openFolder != null) {
            closeFolder(openFolder, animate);
        }
    }

    /** A live folder icon was tapped: its folder opens over the desktop, listing its provider's rows. */
    public void handleLiveFolderClick(View icon, Object info) {
        if (!(info instanceof com.daldato.launcher2.folder.LiveFolderInfo) || dragLayer == null) {
            return;
        }
        closeOpenFolder(false);
        com.daldato.launcher2.folder.LiveFolderInfo liveInfo = (com.daldato.launcher2.folder.LiveFolderInfo) info;
        com.daldato.launcher2.folder.LiveFolder folder = com.daldato.launcher2.folder.LiveFolder.create(this, liveInfo);
        folder.setLauncher(this);
        folder.setDragController(dragController);
        folder.setFolderIcon(icon);
        folder.setInfo(liveInfo);
        dragLayer.addView(folder);
        openFolder = folder;
        folder.open();
    }

    public void closeOpenFolder() {
        closeOpenFolder(true);
    }

    public void onScreenChanged(int screen, boolean animate) {
        setScreen(screen);
        closeOpenFolder(animate);
        animateScreenIndicator(screen);
    }

    public void animateScreenIndicator(int screen) {
        if (screenIndicator != null) {
            screenIndicator.updateIndicator(screen, true);
        }
    }

    public void updateHandleView(int screen, boolean animate) {
        if (screenIndicator != null) {
            screenIndicator.updateIndicator(screen, animate);
        }
    }

    public void invalidateDragLayer() {
        if (dragLayer != null) {
            dragLayer.invalidate();
        }
    }

    public boolean isEditMode() {
        return editMode != 0;
    }

    /** Enters edit mode in the given edit state. */
    public void enterEditMode(int state) {
        editMode = 1;
        editState = state;
        if (workspace != null) {
            workspace.invalidate();
        }
    }

    /** The home screen is about to be locked: edit mode and what a drag left behind end first. */
    public void beforeHomeScreenLock() {
        setEditMode(false);
        resetDragState();
    }

    public boolean isWorkspaceLocked() {
        return AppPrefs.isHomeScreenLocked(this);
    }

    public void markDropArea() {
        dropAreaMarked = true;
    }

    public void unmarkDropArea() {
        dropAreaMarked = false;
    }

    public void onWorkspaceDrop() {
        dragging = false;
        invalidateDragLayer();
    }

    public boolean isDragging() {
        return dragging;
    }

    public void onDragStarted(Object info) {
        dragging = true;
    }

    public void onDragEnded(Object info) {
        dragging = false;
    }

    /** Drops what a drag left behind: the dock's add slots and the edit marks. */
    public void resetDragState() {
        dragging = false;
        resetDockState();
    }

    public void resetDockState() {
        dockDisplayMode = 0;
        if (dockbar != null) {
            dockbar.onDragHide();
        }
    }

    public boolean isAllAppsVisible() {
        return allAppsVisible;
    }

    public boolean isWorkspaceActive() {
        return !allAppsVisible;
    }

    /** Shows the drawer over the desktop. */
    public void showAllApps(boolean animate) {
        allAppsVisible = true;
        mAllAppsState.isOpen = true;
        state = 1;
        if (drawerView != null) {
            drawerView.setVisibility(View.VISIBLE);
        }
    }

    public void showWorkspaceFromDrawer(boolean animate) {
        allAppsVisible = false;
        mAllAppsState.isOpen = false;
        state = 0;
        if (drawerView != null) {
            drawerView.setVisibility(View.GONE);
        }
    }

    public boolean isScreenManagerShown() {
        return screenManagerShown;
    }

    /** Two fingers pinched together on the desktop: the screen previews open. */
    public void onPinchOpen() {
        previewMode = true;
    }

    public void hidePreview(boolean animate) {
        previewMode = false;
    }

    public boolean isTopBarActive() {
        return topBar != null && topBar.getVisibility() == View.VISIBLE;
    }

    public void closeTopBar() {
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
    }

    public ThemeWidgetShelfView getThemeWidgetShelf() {
        return themeWidgetShelf;
    }

    public boolean isThemeWidgetVisible() {
        return themeWidgetShelf != null && themeWidgetShelf.getVisibility() == View.VISIBLE;
    }

    public DXHotContentView getHotContentView() {
        return hotContentView;
    }

    public boolean isPopupShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismissPopup(boolean animate) {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    /** Shows or hides the drawer's tool bar (home and trash targets) while dragging there. */
    public void animateDrawerToolBar(boolean show) {
        if (drawerToolBar != null) {
            drawerToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the system's details screen of the dropped app, where it can be uninstalled. */
    public void showItemDetails(Object item) {
        if (!(item instanceof ShortcutInfo) || ((ShortcutInfo) item).intent == null
                || ((ShortcutInfo) item).intent.getComponent() == null) {
            return;
        }
        String pkg = ((ShortcutInfo) item).intent.getComponent().getPackageName();
        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", pkg, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether the soft keyboard is up (the dock hides under it). */
    public boolean isInputVisible() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        return imm != null && imm.isAcceptingText();
    }

    /** The chosen screen-switch effect; the plain slide (type 0) turns effects off. */
    public void onEffectChanged(DXEffectInfo effect) {
        currentEffect = effect;
        effectEnabled = effect != null && effect.type != 0;
    }

    /** The system's wallpaper shows through the window, so the launcher draws none of its own. */
    public boolean hasNoWallpaper() {
        return mTranslucentWindow;
    }

    public boolean isBackgroundHidden() {
        return mTranslucentWindow;
    }

    /** The drawer covers the whole desktop, background included. */
    public boolean isBackgroundCovered() {
        return allAppsVisible;
    }

    public boolean isEffectSuppressed() {
        return previewMode || screenManagerShown;
    }

    public boolean isOverlaySuppressed() {
        return paused;
    }

    /** Hides the theme shelf over the desktop. */
    public void clearThemeWidgetShelves(boolean animate) {
        if (themeWidgetShelf != null) {
            themeWidgetShelf.setVisibility(View.GONE);
        }
    }

    /** Drops the item being dragged, for an effect that can't scroll with one. */
    public void clearDragState() {
        if (dragging && dragController != null) {
            dragController.cancelDrag();
        }
        dragging = false;
    }

    /** The pages start to follow a finger: popups over them close. */
    public void prepareScrollDrag() {
        dismissPopup(false);
        if (activeWidget != null) {
            activeWidget.dismiss();
            activeWidget = null;
        }
    }

    /** Set while the launcher's menu is open. */
    boolean menuShowing;

    public void setMenuShowing(boolean showing) {
        menuShowing = showing;
    }

    /** Shows the page shown on the screen indicator again. */
    public void updateScreenIndicator() {
        if (screenIndicator != null && workspace != null) {
            screenIndicator.setIndicatorImmediately(workspace.currentScreen);
        }
    }

    public void setEditMode(boolean on) {
        editMode = on ? 1 : 0;
    }

    /**
     * A new folder on the current page at the hit cell, stored and shown; open shows its content
     * at once.
     */
    public com.daldato.launcher2.folder.DXFolderIcon addFolder(boolean open, CellContextInfo hit) {
        com.daldato.launcher2.folder.FolderInfo info = new com.daldato.launcher2.folder.FolderInfo();
        info.title = getString(R.string.folder_name);
        CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
        LauncherModel.addItemToDatabase(this, info, -100L, currentScreen, hit.cellX, hit.cellY, false);
        com.daldato.launcher2.folder.DXFolderIcon icon =
                com.daldato.launcher2.folder.DXFolderIcon.createFolderIcon(this, workspace, layout, info);
        workspace.addItemToScreen(icon, currentScreen, hit.cellX, hit.cellY, 1, 1);
        folderInfos.put(info.id, info);
        if (open) {
            icon.performClick();
        }
        return icon;
    }

    // ---- LauncherCallbacks: the model hands the loaded desktop, drawer and widgets over here.

    boolean workspaceLoading = true;
    boolean appsLoading = true;
    /** The installed apps, as the model last bound them. */
    ArrayList allApps = new ArrayList();

    public void setLoadingState(boolean loading) {
        workspaceLoading = loading;
    }

    public void bindFolderItems(com.daldato.launcher2.drawer.FolderItemsInfo folder, ArrayList items) {
        folder.items.clear();
        folder.items.addAll(items);
        folderInfos.put(folder.id, folder);
    }

    public void bindAppWidget(com.daldato.launcher2.dxwidgethost.AppWidgetItem item, Runnable done) {
        widgetHosts.add(item);
        if (done != null) {
            done.run();
        }
    }

    public void bindLauncherAppWidget(com.daldato.launcher2.appwidget.LauncherAppWidgetInfo info) {
        widgetHosts.add(info);
    }

    /** Puts the shortcuts and folders items[start..end) on their pages. */
    public void bindItems(ArrayList items, int start, int end) {
        if (workspace == null) {
            return;
        }
        for (int i = start; i < end && i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            CellLayout layout = (CellLayout) workspace.getChildAt(item.screen);
            if (layout == null || item.container != -100L) {
                continue;
            }
            View view = null;
            if (item instanceof ShortcutInfo) {
                view = createShortcut(layout, (ShortcutInfo) item);
            } else if (item instanceof com.daldato.launcher2.folder.FolderInfo) {
                view = com.daldato.launcher2.folder.DXFolderIcon.createFolderIcon(this, workspace, layout,
                        (com.daldato.launcher2.folder.FolderInfo) item);
            }
            if (view != null) {
                workspace.addItemToScreen(view, item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
            }
        }
    }

    public void bindItemMap(HashMap folders) {
        folderInfos.putAll(folders);
    }

    public void bindWidgetInfo(DXLauncherAppWidgetInfo info) {
        widgetHosts.add(info);
    }

    /** A package was installed again: its items come back. */
    public void bindPackage(String packageName) {
        ArrayList packages = new ArrayList();
        packages.add(packageName);
        restoreItems(packages);
    }

    public void addScreenItems(int screen, ArrayList items, String packageName) {
        bindItems(items, 0, items.size());
    }

    /** Packages being installed or removed: their shortcuts can't start meanwhile. */
    final ArrayList<String> busyPackages = new ArrayList<String>();

    public void setPackageState(String packageName, boolean busy) {
        if (busy) {
            busyPackages.add(packageName);
        } else {
            busyPackages.remove(packageName);
        }
    }

    public void bindApps(ArrayList apps, boolean complete) {
        allApps = apps;
        appsLoading = !complete;
    }

    /** The items of packageName on a page changed: their views show the new records. */
    public void updateScreenItems(int screen, ArrayList items, String packageName) {
        CellLayout layout = workspace == null ? null : (CellLayout) workspace.getChildAt(screen);
        if (layout == null) {
            return;
        }
        for (Object item : items) {
            View view = workspace.findViewByTag(item);
            if (view instanceof DXShortCut && item instanceof ShortcutInfo) {
                ((DXShortCut) view).setTitle(((ShortcutInfo) item).title);
            }
        }
    }

    public void onAppsBound() {
        appsLoading = false;
    }

    /** The app packageName was removed: its shortcuts leave the page. */
    public void removeScreenItem(int screen, String packageName) {
        CellLayout layout = workspace == null ? null : (CellLayout) workspace.getChildAt(screen);
        if (layout == null) {
            return;
        }
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
                    && ((ShortcutInfo) tag).intent.getComponent() != null
                    && packageName.equals(((ShortcutInfo) tag).intent.getComponent().getPackageName())) {
                layout.removeView(child);
            }
        }
    }

    public void onWidgetsBound() {
    }

    public boolean isAllAppsLoading() {
        return appsLoading;
    }

    public int getCurrentPage() {
        return currentScreen;
    }

    public void onWorkspaceBound() {
        workspaceLoading = false;
    }

    public boolean isWorkspaceLoading() {
        return workspaceLoading;
    }

    public void onCloseFolder() {
        closeOpenFolder(false);
    }

    public void onFinishBinding() {
        workspaceLoading = false;
        if (workspace != null) {
            workspace.requestLayout();
        }
    }

    public void onLoadComplete() {
        workspaceLoading = false;
        appsLoading = false;
    }

    public void onPackagesUpdated() {
        if (workspace != null) {
            workspace.invalidate();
        }
    }

    public void bindAllApps(ArrayList apps) {
        bindApps(apps, true);
    }

    /** The drawer's items and folders, as the model loaded them. */
    ArrayList drawerItems = new ArrayList();
    ArrayList drawerFolders = new ArrayList();

    public void bindItemList(ArrayList items) {
        drawerItems = items;
    }

    public void addItems(ArrayList items) {
        drawerItems.addAll(items);
    }

    public void removeItems(ArrayList items) {
        drawerItems.removeAll(items);
    }

    public void bindFolderList(ArrayList folders) {
        drawerFolders = folders;
    }

    public void bindDrawerFolder(DrawerUserFolderInfo folder, ArrayList items) {
        if (!drawerFolders.contains(folder)) {
            drawerFolders.add(folder);
        }
        folderInfos.put(folder.id, folder);
    }

    public void bindFolderItemsChanged(int flag, ArrayList items, String label) {
        onDrawerFolderContentsChanged();
    }

    public void bindItems(int screen, ArrayList items, String label) {
        addScreenItems(screen, items, label);
    }

    public void finishBinding() {
        onFinishBinding();
    }

    public void onFinishBindingAlt() {
        appsLoading = false;
    }

    /** A drawer folder's content changed: the drawer draws it again. */
    public void onDrawerFolderContentsChanged() {
        if (drawerView != null) {
            drawerView.invalidate();
        }
    }

    public void onPackageChanged() {
        onPackagesUpdated();
    }

    /** Put off a full reload while the launcher is paused; it reloads on return. */
    public boolean deferLoading() {
        return paused;
    }

    public void onScreenOff() {
        handleScreenOff(this);
    }

    /** A plug-in was applied or removed: the screen is built again to show it. */
    public void onPluginAction(String action, boolean applied) {
        if (applied && !paused) {
            recreate();
        }
    }

    /** The recommended apps that virtual cells stand for; set once any of them is on the desktop. */
    public void updateVirtualCellApps(ArrayList apps) {
        hasVirtualCellApp = apps != null && !apps.isEmpty();
    }

    /** A focused item (keyboard or trackball) shows as selected. */
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
    }

    /** A dock folder was tapped: it opens, or closes when it was open. */
    public void handleDockbarFolderClick(com.daldato.launcher2.folder.DXFolderIconDockbar icon, Object caller) {
        com.daldato.launcher2.folder.FolderInfo2 info = (com.daldato.launcher2.folder.FolderInfo2) icon.getTag();
        info.opened = !info.opened;
        icon.refreshFolderIcon();
    }

    /** Removes a folder icon (desktop or dock) and its record. */
    public void deleteFolder(View icon, Object caller) {
        ViewGroup parent = (ViewGroup) icon.getParent();
        if (parent != null) {
            parent.removeView(icon);
        }
        if (icon.getTag() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) icon.getTag();
            LauncherModel.deleteWorkspaceItem(this, info);
            folderInfos.remove(info.id);
        }
    }

    /** Remembers the cell an item was taken from on the page being shown, for adding it back. */
    public void moveToCell(int cellX, int cellY) {
        pendingAddInfo = new com.daldato.launcher2.workspace.CellInfo();
        pendingAddInfo.cellX = cellX;
        pendingAddInfo.cellY = cellY;
        pendingAddInfo.screen = workspace == null ? currentScreen : workspace.getTargetScreen();
    }

    /** The drawer's mode, as the drawer settings store it ("0" is the plain grid). */
    public int getAllAppsMode() {
        try {
            return Integer.parseInt(AppPrefs.getDrawerMode(this));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The host of the app widgets placed on the desktop. */
    com.daldato.launcher2.appwidget.LauncherAppWidgetHost appWidgetHost;

    public com.daldato.launcher2.appwidget.LauncherAppWidgetHost getAppWidgetHost() {
        if (appWidgetHost == null) {
            appWidgetHost = new com.daldato.launcher2.appwidget.LauncherAppWidgetHost(this, 1024);
        }
        return appWidgetHost;
    }

    /** A widget's delete mark was tapped: on the given handler, the widget leaves its page and its record. */
    public void removeWidgetView(final View widgetView, Handler handler) {
        handler.post(new Runnable() {
            public void run() {
                removeItemView(widgetView, workspace, true);
            }
        });
    }

    /** Work put off until the menu's index listener reports index 2; run once. */
    Runnable delayedAction;

    public void runDelayedAction() {
        Runnable action = delayedAction;
        delayedAction = null;
        if (action != null) {
            action.run();
        }
    }

    /** The handler the dock's items start their apps on, after the press shows. */
    public final Handler dockBarHandler = new Handler();

    /** A dock item was tapped: its folder opens, its shortcut starts (posted on handler). */
    public void onDockBarItemClick(final DXDockBarItem item, Handler handler) {
        final Object tag = item.getTag();
        if (tag instanceof com.daldato.launcher2.folder.FolderInfo2) {
            openFolder(item, tag);
        } else if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null) {
            handler.post(new Runnable() {
                public void run() {
                    startActivitySafely(new Intent(((ShortcutInfo) tag).intent), tag);
                }
            });
        }
    }

    /** Clears the desktop's pages and loads them again from the model. */
    public void reloadWorkspace() {
        closeOpenFolder(false);
        if (workspace != null) {
            for (int i = 0; i < workspace.getChildCount(); i++) {
                View page = workspace.getChildAt(i);
                if (page instanceof CellLayout) {
                    ((CellLayout) page).removeAllViews();
                }
            }
        }
        workspaceLoading = true;
        if (model != null) {
            model.startLoader(this, false);
        }
    }

    /** Opens a folder icon's folder; a locked folder asks for its password first. */
    public void openFolder(View icon, Object info) {
        if (info instanceof SecureItemInfo) {
            openFolder(icon, (SecureItemInfo) info, true);
        }
    }

    /**
     * Opens the folder of info over the page of icon, closing the one open; checkLock asks for a
     * locked folder's password first, opening it once the password matches.
     */
    public void openFolder(View icon, SecureItemInfo info, boolean checkLock) {
        if (checkLock && info.passwordLocked && info.password != null) {
            currentDialog = DialogFactory.createPrimaryDialog(this, info, new FolderOpenRunnable(this, icon, info));
            currentDialog.show();
            return;
        }
        if (!(info instanceof FolderInfo) || workspace == null || dragLayer == null) {
            return;
        }
        View page = workspace.getChildAt(workspace.indexOfScreen(icon));
        CellLayout layout = page instanceof CellLayout ? (CellLayout) page
                : (CellLayout) workspace.getChildAt(currentScreen);
        if (layout == null) {
            return;
        }
        closeOpenFolder(false);
        com.daldato.launcher2.folder.UserFolder folder = com.daldato.launcher2.folder.UserFolder.createFolder(
                this, (FolderInfo) info, layout, icon);
        folder.setLauncher(this);
        folder.setDragController(dragController);
        folder.setFolderIcon(icon);
        folder.setInfo((FolderInfo) info);
        dragLayer.addView(folder);
        openFolder = folder;
        folder.open();
    }

    /** Deletes every stored virtual cell on a worker; ClearVirtualCellsTask lowers mClearingVirtualCells. */
    public void clearVirtualCells() {
        ArrayList items = com.daldato.launcher2.virtualcell.VirtualCellManager.getInstance(getApplicationContext())
                .loadItems();
        com.daldato.launcher.exported.TaskExecutor.execute(new ClearVirtualCellsTask(this, items.size(), items));
    }

    /** Whether cn can't be started here: not installed, or turned off. */
    public boolean isComponentBlocked(ComponentName cn) {
        try {
            return !getPackageManager().getActivityInfo(cn, 0).isEnabled();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** The home apps the migration screen offers, and the icons each holds, when found beforehand. */
    public static java.util.List sMigrateApps;
    public static int[] sMigrateAppCounts;

    /** Whether the home screen is the activity in front. */
    public boolean isForeground() {
        return !paused;
    }

    /** The folder whose rename dialog is open, and whether a full reload waits for its new title. */
    public SecureItemInfo editingFolder;
    public boolean pendingReload;

    /** Set while the desktop's pages move; a reload waits until they come to rest. */
    public boolean mWorkspaceBusy;

    public void onWorkspaceIdle() {
        mWorkspaceBusy = false;
    }

    // ---- members the drawer, lock-screen, skin and weibo files call ----

    /** Applies the chosen lock screen: a lock-screen package is started, "no_lock_screen" starts none. */
    public static void applyLockScreenSettings(Context context) {
        String pkg = AppPrefs.getLockScreenPackage(context);
        if (pkg == null || "no_lock_screen".equals(pkg)) {
            return;
        }
        try {
            context.startService(new Intent("daldato.intent.action.LOCKSCREEN_START").setPackage(pkg));
        } catch (Exception e) {
            // the lock screen may refuse to start; it stays the chosen one
        }
    }

    /** A weibo desktop widget's input, driven by qqweibo.AcceptRemoteViewReceiver. */
    public final com.daldato.launcher2.qqweibo.WeiboController weiboController =
            new com.daldato.launcher2.qqweibo.WeiboController(this);

    public void setRemoteViews(String pkg, int editId, int writeFeelingId, int showFeelingId, int wordRemindId) {
        weiboController.setRemoteViews(pkg, editId, writeFeelingId, showFeelingId, wordRemindId);
    }

    public void setPreviewView(String pkg, int writeFeelingId, int showFeelingId, int editId) {
        weiboController.setPreviewView(pkg, writeFeelingId, showFeelingId, editId);
    }

    public Intent getWordbackPendingAction(String pkg, int editId) {
        return weiboController.getWordbackPendingAction(pkg, editId);
    }

    public void startChoosePic(String pkg, int addPicId, int picRemindId, long mid, int editId) {
        weiboController.startChoosePic(pkg, addPicId, picRemindId, mid, editId);
    }

    /** Adds a clock widget wearing the skin package to the current page: its id, 0 when the page has no room. */
    public long addClockSkin(String skinPackage) {
        long id = System.currentTimeMillis();
        com.daldato.launcher2.theme.common.prefs.ThemePrefs.putString(this, "CURRENT_THEME_PKG_CLOCK" + id, skinPackage);
        return addSkinWidget(18, 2, 2, id) ? id : 0;
    }

    /** Adds a weather widget to the current page (ChooseSkinActivity stores its skin under the id). */
    public long addWeatherSkin(String skinPackage) {
        long id = System.currentTimeMillis();
        return addSkinWidget(11, 4, 2, id) ? id : 0;
    }

    /** A dashboard widget (its title is its id, as ChooseSkinClickListener reads it) in a free spot of the current page. */
    boolean addSkinWidget(int widgetId, int spanX, int spanY, long id) {
        CellContextInfo hit = new CellContextInfo();
        if (!findVacantCell(hit, true, spanX, spanY)) {
            return false;
        }
        com.daldato.launcher2.dxwidgethost.AppWidgetItem item =
                new com.daldato.launcher2.dxwidgethost.AppWidgetItem(widgetId, String.valueOf(id));
        item.spanX = spanX;
        item.spanY = spanY;
        LauncherModel.addItemToDatabase(this, item, -100L, hit.screen, hit.cellX, hit.cellY, false);
        bindAppWidget(item, null);
        return true;
    }

    // --- members the settings pages and PackageChangedReceiver call ---

    /** A setting that shapes the desktop (the dock bar's style) changed: the screen is built again. */
    public void onSettingsChanged() {
        recreate();
    }

    /**
     * The workspace settings chose a grid of x columns and y rows: every desktop page takes it;
     * refresh loads the desktop's items again.
     */
    public void updateCells(int x, int y, boolean refresh) {
        cellCountX = x;
        cellCountY = y;
        cellsPerScreen = x * y;
        if (workspace != null) {
            for (int i = 0; i < workspace.getChildCount(); i++) {
                View page = workspace.getChildAt(i);
                if (page instanceof CellLayout) {
                    ((CellLayout) page).setCells(x, y);
                }
            }
        }
        if (refresh) {
            reloadWorkspace();
        }
    }

    /**
     * A lock screen that held the home role is being replaced: this launcher is brought back as
     * the home screen.
     */
    public static void restoreDefaultLauncher(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /** The drawer settings changed its mode: the drawer is drawn again for it. */
    public void refreshDrawer() {
        refreshDrawerBackground();
    }

    // The weather clock's plug-in triggers (a weather skin applied while it was away).
    private final java.util.HashMap<String, Integer> pluginTriggers = new java.util.HashMap<String, Integer>();

    /** How often the plug-in action is pending since it was last taken (0: not pending). */
    public int getPluginTrigger(String action) {
        Integer count = pluginTriggers.get(action);
        return count == null ? 0 : count;
    }

    /** Marks the plug-in action pending once more (true) or taken (false). */
    public void setPluginTrigger(String action, boolean pending) {
        pluginTriggers.put(action, pending ? getPluginTrigger(action) + 1 : 0);
    }

    // ---- What the launcher's listeners and runnables call.

    /** A confirmed tap on an item: a folder opens without asking for its password again, a shortcut starts. */
    void openItem(View view, Object tag, boolean confirmed, boolean animate) {
        if (tag instanceof SecureItemInfo) {
            openFolder(view, (SecureItemInfo) tag, !confirmed);
        } else if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null) {
            startActivitySafely(new Intent(((ShortcutInfo) tag).intent), tag);
        }
    }

    /** Puts the reloaded items back on the desktop's pages, cleared first. */
    void reloadItems(java.util.List items, boolean animate) {
        closeOpenFolder(false);
        for (int i = 0; workspace != null && i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i) instanceof CellLayout) {
                ((CellLayout) workspace.getChildAt(i)).removeAllViews();
            }
        }
        bindItems(new ArrayList(items), 0, items.size());
    }

    /** A widget's zoom button: the widget opens stretched over the desktop, on the drag layer. */
    void stretchWidget(DXExtraWidgetView widget) {
        if (dragLayer == null || dragLayer.isStretchOpen()) {
            return;
        }
        com.daldato.launcher2.dxwidget.DXWidgetStretchView stretchView =
                new com.daldato.launcher2.dxwidget.DXWidgetStretchView(this);
        dragLayer.addView(stretchView);
        dragLayer.setStretchView(stretchView, true);
    }

    /** A folder's closing animation ended: it leaves the screen and its source takes the focus back. */
    void onFolderClosed(Folder folder, View source) {
        closeFolder(folder, false);
        if (source != null) {
            source.requestFocus();
        }
    }

    /** Set once the user guide was started from the launcher's guide tip. */
    public boolean mUserGuideStarted;

    /** The drawer's closing transition: its picture while it slides away, and whether it still runs. */
    View mTransitionView;
    TransitionCacheView mTransitionCacheView;
    boolean animating;

    void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** A dropped item's landing animation ended on the desktop. */
    void finishWorkspaceDrop(View view) {
        view.setVisibility(View.VISIBLE);
        onWorkspaceDrop();
    }

    /** A dropped item's landing animation ended on the dock. */
    void finishDockBarDrop(View view) {
        view.setVisibility(View.VISIBLE);
        resetDragState();
    }

    /** Redraws the folder icons that show folder (on the desktop's pages and the dock). */
    void updateFolder(FolderInfo folder) {
        ArrayList<View> views = new ArrayList<View>();
        if (workspace != null) {
            for (int i = 0; i < workspace.getChildCount(); i++) {
                views.add(workspace.getChildAt(i));
            }
        }
        if (dockbar != null) {
            views.add(dockbar);
        }
        for (View parent : views) {
            if (!(parent instanceof ViewGroup)) {
                continue;
            }
            ViewGroup group = (ViewGroup) parent;
            for (int j = 0; j < group.getChildCount(); j++) {
                View child = group.getChildAt(j);
                if (child.getTag() == folder && child instanceof com.daldato.launcher2.folder.DXFolderIcon) {
                    ((com.daldato.launcher2.folder.DXFolderIcon) child).refresh();
                }
            }
        }
    }

    /** The theme market's address, opened from the market dialog. */
    String themeMarketUrl = com.daldato.launcher2.market.MarketPortManager.getMarketUrl();

    /** The desktop widget that RefreshRunnable refreshes when it runs. */
    com.daldato.launcher2.dxwidgethost.DashboardWidget mRefreshTarget;

    /** The looping pager of the screen-switch runnables; it rests on its middle page (2). */
    com.daldato.launcher2.workspace.AbsWorkspace screenPager;

    /** The looping pager came back to its middle page: the page indicator shows it again. */
    void onScreenReset() {
        if (screenIndicator != null) {
            screenIndicator.updateIndicator(2, false);
        }
    }

    /** Saves the wallpaper's copy when the launcher saves its state. */
    public final WallpaperHelper wallpaperHelper = new WallpaperHelper();

    /** The desktop's cell size in pixels, as last applied, and whether it changed or shrank. */
    public static int currentCellWidth;
    public static int currentCellHeight;
    public static boolean cellSizeChanged;
    public boolean cellSizeReduced;

    /** The cell size that the grid settings restore. */
    public class GridSettings {
        public int cellWidth;
        public int cellHeight;

        /** Puts the cell size on every desktop page and keeps it. */
        public void applyCellSize() {
            if (workspace != null) {
                for (int i = 0; i < workspace.getChildCount(); i++) {
                    View child = workspace.getChildAt(i);
                    if (child instanceof CellLayout) {
                        ((CellLayout) child).setCellSize(cellWidth, cellHeight);
                    }
                }
            }
            currentCellWidth = cellWidth;
            currentCellHeight = cellHeight;
            saveCellSize();
        }
    }

    public final GridSettings gridSettings = new GridSettings();

    /** Keeps the desktop's cell size in the settings. */
    void saveCellSize() {
        getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE).edit()
                .putInt("cell_width", currentCellWidth).putInt("cell_height", currentCellHeight).commit();
    }

    /** Puts a picked app on the desktop as a shortcut (the current page, or the home page). */
    public void addShortcutInfo(com.daldato.launcher2.workspace.AppInfo app, boolean toCurrentScreen) {
        addItem(new ShortcutInfo(app), toCurrentScreen);
    }

    /** Puts a picked app on the desktop with the desktop in the given edit state, where it can be moved. */
    public void addShortcutInfoToPanel(com.daldato.launcher2.workspace.AppInfo app, boolean animate, int editState,
            boolean toCurrentScreen) {
        enterEditMode(editState);
        addShortcutInfo(app, toCurrentScreen);
    }

    /** Another home's items were moved in: the desktop loads them from the model. */
    public void onHomeMigrateSuccess() {
        reloadWorkspace();
    }

    /** Finds the desktop folder that chosen apps go into. */
    public static class FolderPicker {
        /** A new folder in the first free cell of the page shown (create), or null when there is none. */
        public FolderInfo pickFolder(boolean create) {
            Launcher launcher = instance;
            CellContextInfo hit = new CellContextInfo();
            if (!create || launcher == null || !launcher.findVacantCell(hit, true, 1, 1)) {
                return null;
            }
            return (FolderInfo) launcher.addFolder(false, hit).getTag();
        }
    }

    public static final FolderPicker folderPicker = new FolderPicker();

    /** The bar under the desktop in the preview mode: the dock and the screen previews. */
    public DXBottomBar mBottomBar;

    /** The previews' bar shows its edit marks (the arrows), or hides them. */
    public void changeToPreviewEditMode() {
        if (mBottomBar != null) {
            mBottomBar.changeEditMode(1);
        }
    }

    public void changeToPreviewNormalMode() {
        if (mBottomBar != null) {
            mBottomBar.changeEditMode(0);
        }
    }

    // ---- the drawer's folder bar and the members its files call ----

    /** The bar under the drawer while an app is dragged: the drawer's folders to drop it in (mode 1),
     * or the way back to the drawer for an app dragged out of a drawer folder (mode 2). */
    public com.daldato.launcher2.drawer.DrawerFolderBottomBar dragBar;

    /** A drawer folder's icon for the folder bar (item type 30 is the new-folder entry). */
    public View createDrawerItemView(ViewGroup parent, com.daldato.launcher2.drawer.DrawerItemInfo info) {
        return com.daldato.launcher2.drawer.DXDrawerFolderIcon.createFolderIcon(this, parent, info);
    }

    /** The drawer lists these apps (the ones in no folder) again, with the model's folders. */
    public void updateDrawerApps(ArrayList apps) {
        if (drawerView instanceof com.daldato.launcher2.drawer.DXAllApps) {
            com.daldato.launcher2.drawer.DXAllApps drawer = (com.daldato.launcher2.drawer.DXAllApps) drawerView;
            drawer.setAllItems(model.getDrawerItems());
            drawer.reloadApps(apps);
        }
    }

    // ---- members LauncherHandler, IntentThread and ApplyThemeReceiver call ----

    /** Held while IntentThread hands a package event over, so two events are not processed at once. */
    public final Object intentLock = new Object();

    /** A package event handed over off the main thread: a removed package's items go, then the desktop loads again. */
    public void process(Intent intent) {
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && intent.getData() != null && model != null) {
            model.removeAppsByPackage(this, intent.getData().getSchemeSpecificPart());
        }
        workspaceHandler.post(new Runnable() {
            public void run() {
                reloadWorkspace();
            }
        });
    }

    /** The drawer when it is the paged app grid (its sort type is stored in the launcher's preferences). */
    public com.daldato.launcher2.drawer.DXAllApps mAllApps;

    /** Whether the drawer is open and which of its views (the page shown, or the first) it shows. */
    public static class AllAppsState {
        public boolean isOpen;
        int currentView;

        public int getCurrentView() {
            return currentView;
        }

        public int getDefaultView() {
            return 0;
        }
    }

    public final AllAppsState mAllAppsState = new AllAppsState();

    /** Opens (or redraws) the drawer on the given view. */
    public void showAllApps(int view) {
        mAllAppsState.isOpen = true;
        mAllAppsState.currentView = view;
        showAllApps(false);
        if (drawerView != null) {
            drawerView.invalidate();
        }
    }

    /** Set while the drawer shows its apps as a list (layout 1006) rather than a grid (1007). */
    public boolean mListLayout;

    /** The drawer's layout as stored: 1006 the list, 1007 (the default) the grid. */
    public int getAllAppsLayoutType() {
        return getPreferences(MODE_PRIVATE).getInt("allapp_layout_type", 1007);
    }

    /** The drawer's layout changed: it lays its apps out again. */
    public void onAllAppsLayoutChanged() {
        if (drawerView != null) {
            drawerView.requestLayout();
        }
    }

    /** A drawer folder's apps changed: the drawer draws it again. */
    public void onFolderItemsChanged(com.daldato.launcher2.drawer.FolderItemsInfo folder) {
        onDrawerFolderContentsChanged();
    }

    /** The launcher's own view, put back after a screen that took the whole window (message 1012). */
    public View mContentView;

    /** Applies one piece of a theme (part: ICON, ICONBKG, WALLPAPER_LAUNCHER, ...) from the theme and package
     * given, as the theme settings store it, and asks the launcher to apply it without a restart. */
    public void changeSingleTheme(String part, String theme, String packageName) {
        com.daldato.launcher2.theme.util.Utils.putPreferenceString(this, "CURRENT_THEME_" + part, theme);
        com.daldato.launcher2.theme.util.Utils.putPreferenceString(this, "CURRENT_THEME_PKG_" + part, packageName);
        com.daldato.launcher2.theme.ThemeUtils.sendApplyNoRestartBroadcast(this);
    }

    /** The iPhone theme comes with its own style (labels, dock): the style setting is turned on. */
    public void applyIphoneThemeStyle() {
        getSharedPreferences(AppPrefs.PREFS_NAME, MODE_PRIVATE).edit().putBoolean("pref_iphone_style", true).commit();
    }

    /** The theme's icons are dropped, so that the items draw them again from the new theme. */
    public void reloadTheme() {
        IconCache.clearAllIcons(this);
    }

    /** The applied theme package's resources, or the launcher's own when it has none or it is not installed. */
    public android.content.res.Resources getThemeResources() {
        if (ThemeState.themePackage != null) {
            try {
                return createPackageContext(ThemeState.themePackage, 0).getResources();
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // not installed: the launcher's own
            }
        }
        return getResources();
    }

    /** A part of the home screen that draws itself from the theme: the desktop (main) or the dock (sub). */
    public static class ThemeView {
        final boolean dock;

        ThemeView(boolean dock) {
            this.dock = dock;
        }

        public void applyTheme(android.content.res.Resources res) {
            View view = dock ? (instance == null ? null : instance.dockView) : workspace;
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public final ThemeView mMainThemeView = new ThemeView(false);
    public final ThemeView mSubThemeView = new ThemeView(true);

    /** The desktop's pages lay out and draw again with the theme's icons. */
    public void refreshWorkspaceTheme() {
        if (workspace != null) {
            workspace.requestLayout();
            workspace.invalidate();
        }
    }

    /** The edit mode's bar takes the theme's look. */
    public void updateEditModeTheme(boolean editing) {
        if (topBar != null && editing) {
            topBar.invalidate();
        }
    }

    /** The applied theme's package is kept where loadThemeInfoFromPreference reads it back. */
    public void onThemeApplied(String packageName) {
        AppPrefs.saveThemePackage(this, packageName);
    }

    // ---- what the add-item menu (AddingPageActivity) hands back ----

    /** Set while the batch picker's apps come from the hidden seat. */
    public boolean fromHideseat;

    /** A free spanX x spanY area on the page shown (or the home page), put in hit; false (and a toast) when full. */
    boolean findVacantCell(CellContextInfo hit, boolean toCurrentScreen, int spanX, int spanY) {
        int screen = toCurrentScreen ? currentScreen : AppPrefs.getHomeScreen(this);
        CellLayout layout = workspace == null ? null : (CellLayout) workspace.getChildAt(screen);
        CellContextInfo vacant = layout == null ? null : layout.computeRectangles(null, null);
        int[] cell = new int[2];
        if (vacant == null || !vacant.findCellClearing(cell, spanX, spanY, true)) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return false;
        }
        hit.screen = screen;
        hit.cellX = cell[0];
        hit.cellY = cell[1];
        hit.spanX = spanX;
        hit.spanY = spanY;
        return true;
    }

    /** A picked app goes on the desktop as a shortcut. */
    public void completeAddApplication(Intent data, CellContextInfo hit, boolean toCurrentScreen) {
        if (model != null && data != null && data.getComponent() != null) {
            addItem(model.createShortcutItem(getPackageManager(), data, this), toCurrentScreen);
        }
    }

    /** The batch picker's app goes on the desktop. */
    public void addApplications(Context context, Intent data, boolean fromHideseat, boolean toCurrentScreen) {
        completeAddApplication(data, null, toCurrentScreen);
    }

    /** A shortcut an app created (EXTRA_SHORTCUT_INTENT/NAME/ICON) goes in the first free cell. */
    public void completeAddShortcut(Intent data, CellContextInfo hit, boolean toCurrentScreen) {
        if (model == null || !findVacantCell(hit, toCurrentScreen, 1, 1)) {
            return;
        }
        ShortcutInfo info = model.addShortcutFromIntent(this, data, hit, false);
        CellLayout layout = (CellLayout) workspace.getChildAt(hit.screen);
        workspace.addItemToScreen(createShortcut(layout, info), hit.screen, hit.cellX, hit.cellY, 1, 1);
    }

    /** A picked shortcut maker: the app is asked for its shortcut, which comes back as request 4. */
    public void processShortcut(Intent data) {
        try {
            startActivityForResult(data, 4);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** The widget id whose configure screen is open (request 5), or -1. */
    private int pendingAppWidgetId = -1;

    /** A picked platform widget: its configure screen first (back as request 5), else it goes on the desktop. */
    public void addAppWidget(Intent data) {
        int appWidgetId = data.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        android.appwidget.AppWidgetProviderInfo provider =
                android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (provider != null && provider.configure != null) {
            Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(provider.configure);
            intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            pendingAppWidgetId = appWidgetId;
            startActivityForResult(intent, 5);
        } else {
            completeAddAppWidget(data, new CellContextInfo(), true);
        }
    }

    /** The widget takes the cells its size needs; with no room its id goes back to the host. */
    public void completeAddAppWidget(Intent data, CellContextInfo hit, boolean toCurrentScreen) {
        int appWidgetId = data.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        android.appwidget.AppWidgetProviderInfo provider =
                android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        int spanX = provider == null || currentCellWidth <= 0 ? 1
                : Math.max(1, (provider.minWidth + currentCellWidth - 1) / currentCellWidth);
        int spanY = provider == null || currentCellHeight <= 0 ? 1
                : Math.max(1, (provider.minHeight + currentCellHeight - 1) / currentCellHeight);
        if (!findVacantCell(hit, toCurrentScreen, spanX, spanY)) {
            getAppWidgetHost().deleteAppWidgetId(appWidgetId);
            return;
        }
        com.daldato.launcher2.appwidget.LauncherAppWidgetInfo info =
                new com.daldato.launcher2.appwidget.LauncherAppWidgetInfo(appWidgetId);
        info.spanX = spanX;
        info.spanY = spanY;
        if (provider != null) {
            info.packageName = provider.provider.getPackageName();
            info.className = provider.provider.getClassName();
        }
        LauncherModel.addItemToDatabase(this, info, -100L, hit.screen, hit.cellX, hit.cellY, false);
        bindLauncherAppWidget(info);
    }

    /** A picked DX widget goes on the desktop. */
    public void addDxWidget(Intent data) {
        completeAddDxWidget(data, new CellContextInfo());
    }

    /** A DX widget item (its kind under "dx_extra_widget", else the bound widget id) in the first free cell. */
    public void completeAddDxWidget(Intent data, CellContextInfo hit) {
        String kind = data.getStringExtra("dx_extra_widget");
        int widgetId = kind != null ? Integer.parseInt(kind)
                : data.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (!findVacantCell(hit, true, 1, 1)) {
            return;
        }
        com.daldato.launcher2.dxwidgethost.AppWidgetItem item =
                new com.daldato.launcher2.dxwidgethost.AppWidgetItem(widgetId, "");
        item.spanX = 1;
        item.spanY = 1;
        LauncherModel.addItemToDatabase(this, item, -100L, hit.screen, hit.cellX, hit.cellY, false);
        bindAppWidget(item, null);
    }

    /** A picked live folder (or the plain folder entry) goes on the desktop as a folder. */
    public void addLiveFolder(Intent data) {
        CellContextInfo hit = new CellContextInfo();
        if (findVacantCell(hit, true, 1, 1)) {
            addFolder(false, hit);
        }
    }

    /** The picks the launcher asked apps for: a created shortcut (4), a configured widget (5). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            if (requestCode == 5 && pendingAppWidgetId != -1) {
                getAppWidgetHost().deleteAppWidgetId(pendingAppWidgetId);
                pendingAppWidgetId = -1;
            }
            return;
        }
        if (requestCode == 4) {
            completeAddShortcut(data, new CellContextInfo(), true);
        } else if (requestCode == 5) {
            completeAddAppWidget(data, new CellContextInfo(), true);
        }
    }

    private com.daldato.launcher2.dxwidget.WidgetHost dxWidgetHost;

    /** The host of the launcher's own (DX) widgets. */
    public com.daldato.launcher2.dxwidget.WidgetHost getDxWidgetHost() {
        if (dxWidgetHost == null) {
            dxWidgetHost = new com.daldato.launcher2.dxwidget.WidgetHost(this);
        }
        return dxWidgetHost;
    }

    /** Hands out the next DX widget id, from the DX widget host. */
    public class WidgetIdAllocator {
        public int nextId() {
            return getDxWidgetHost().allocateAppWidgetId();
        }
    }

    public final WidgetIdAllocator widgetIdAllocator = new WidgetIdAllocator();

    // ---- the market list's shared icon loader ----

    /** Made by the first market list shown, shared by the later ones. */
    public com.daldato.common.imageloader.IconLoader iconLoader;

    // ---- the drawer container's members ----

    /** The drawer shows its tabbed container (apps and market logo), not the plain list. Nothing in this version sets it. */
    public boolean useDrawerContainer;

    /** The drawer's open or close animation has ended: the launcher records the drawer open or closed. */
    public void onDrawerAnimationEnd(boolean shown) {
        allAppsVisible = shown;
        mAllAppsState.isOpen = shown;
    }
}
