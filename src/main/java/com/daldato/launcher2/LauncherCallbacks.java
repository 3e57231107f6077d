package com.daldato.launcher2;

import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;
import com.daldato.launcher2.dxwidgethost.AppWidgetItem;
import com.daldato.launcher2.drawer.FolderItemsInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives loader results; the runnables in this package call it only after getValidCallbacks or a
 * null check yields an object.
 */
public interface LauncherCallbacks {
    public abstract void setLoadingState(boolean flag);

    public abstract void bindFolderItems(FolderItemsInfo folder, ArrayList items);

    /**
     * The runnable may be null; when set, it runs WidgetLoadedRunnable's counting toward showing
     * the workspace.
     */
    public abstract void bindAppWidget(AppWidgetItem item, Runnable runnable);

    public abstract void bindLauncherAppWidget(LauncherAppWidgetInfo info);

    /**
     * The two ints are a start index and an end index computed as start plus count.
     */
    public abstract void bindItems(ArrayList items, int i, int j);

    public abstract void bindItemMap(HashMap folders);

    public abstract void bindWidgetInfo(DXLauncherAppWidgetInfo info);

    public abstract void bindPackage(String s);

    public abstract void addScreenItems(int i, ArrayList items, String s);

    public abstract void setPackageState(String s, boolean flag);

    public abstract void bindApps(ArrayList apps, boolean flag);

    public abstract void updateScreenItems(int i, ArrayList items, String s);

    public abstract void onAppsBound();

    public abstract void removeScreenItem(int i, String s);

    public abstract void onWidgetsBound();

    public abstract boolean isAllAppsLoading();

    public abstract int getCurrentPage();

    public abstract void onWorkspaceBound();

    public abstract boolean isWorkspaceLoading();

    public abstract void onCloseFolder();

    public abstract void onFinishBinding();

    public abstract void onLoadComplete();

    public abstract void onPackagesUpdated();

    public abstract void bindAllApps(ArrayList apps);

    public abstract void bindItemList(ArrayList items);

    public abstract void addItems(ArrayList items);

    public abstract void removeItems(ArrayList items);

    public abstract void bindFolderList(ArrayList arrayList);
    /** A drawer folder was added with its items. */
    public abstract void bindDrawerFolder(DrawerUserFolderInfo folder, ArrayList items);
    /** The items of a folder changed; flag tells where the folder stands, label names it. */
    public abstract void bindFolderItemsChanged(int flag, ArrayList items, String label);
    public abstract void bindItems(int flag, ArrayList items, String label);
    public abstract void finishBinding();
    /** Run after the last binding step of the drawer. */
    public abstract void onFinishBindingAlt();
    public abstract void showUserGuide(String key);
    public abstract void onDrawerFolderContentsChanged();
    public abstract void onPackageChanged();
    /** True while the launcher asks the model to put off a full reload. */
    public abstract boolean deferLoading();
    public abstract void onScreenOff();
    public abstract void onPluginAction(String action, boolean applied);
    /** Installed or removed apps that virtual cells (placeholders of recommended apps) may stand for. */
    public abstract void updateVirtualCellApps(ArrayList apps);
}
