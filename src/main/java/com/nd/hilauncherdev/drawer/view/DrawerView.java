package com.nd.hilauncherdev.drawer.view;

import com.nd.hilauncherdev.drawer.view.searchbox.SearchCallback;
import com.nd.hilauncherdev.framework.KeyEventHandler;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.FolderInfo;

import java.util.List;

/**
 * The app drawer as the home screen sees it: it is opened and closed by sliding, given the app
 * list and told of installs, updates and removals; it takes the keys while it is open.
 */
public interface DrawerView extends KeyEventHandler {

    void setLauncher(Launcher launcher);

    /** offset from 0 (closed) to 1 (open); prepareOpen while it is being opened. */
    void setSlideProgress(float offset, boolean prepareOpen);

    boolean isOpen();

    void setAppList(List list);

    void addNewItems(List list);

    void removePackage(String pkgName);

    void updateItems(List list);

    DrawerSlidingView getSlidingView();

    void reloadApps();

    void removeFolder(FolderInfo folderInfo);

    /** Where the search box sends its results, or null when the drawer takes none. */
    SearchCallback getSearchCallback();
}
