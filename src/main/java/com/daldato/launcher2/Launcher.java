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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.daldato.launcher2.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen of this earlier version, written with what its other classes call. While
 * touchBlocked is set, hosted widgets swallow touches.
 */
public class Launcher extends Activity {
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
    void showUserGuide(String key) {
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
    boolean startActivitySafely(Intent intent, Object tag) {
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
}
