/*
 * Applies a package change to the model's app list and hands the outcome to the UI. run first
 * calls allAppsList to add, update or remove items for each package name according to type, then
 * takes whatever allAppsList's added, updated and removed lists hold and posts one task per
 * non-empty list on the model's handler. Those list fields are shared state, so each non-empty
 * list is swapped for a new empty one before it is posted, which detaches the posted list from
 * later changes.
 */
package com.daldato.launcher2;

import android.content.ComponentName;
import android.util.Log;

import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;

class AppsUpdateTask implements Runnable {

    int type;
    String[] names;
    final LauncherModel model;

    public AppsUpdateTask(LauncherModel model, int type, String[] pkgs) {
        this.model = model;
        this.type = type;
        names = pkgs;
    }

    @Override
    public void run() {
        LauncherApplication app = model.application;
        String[] pkgs = names;
        final int N = pkgs.length;

        // Type 1 adds, 2 updates, and 3 and 4 both remove; any other value skips straight to
        // draining, which still posts whatever earlier calls left in the lists.
        switch (type) {
            case 1:
                for (int i = 0; i < N; i++) {
                    model.allAppsList.addPackageItems(app, pkgs[i]);
                }
                break;
            case 2:
                for (int i = 0; i < N; i++) {
                    model.allAppsList.updatePackageItems(app, pkgs[i]);
                }
                break;
            case 3:
            case 4:
                for (int i = 0; i < N; i++) {
                    model.allAppsList.removePackageItems(pkgs[i]);
                }
                break;
        }

        ArrayList<AppInfo> added = null;
        ArrayList<AppInfo> modified = null;
        ArrayList<AppInfo> removedApps = null;

        if (model.allAppsList.addedItems.size() > 0) {
            added = model.allAppsList.addedItems;
            model.allAppsList.addedItems = new ArrayList<AppInfo>();
        }
        if (model.allAppsList.updatedItems.size() > 0) {
            modified = model.allAppsList.updatedItems;
            model.allAppsList.updatedItems = new ArrayList<AppInfo>();

            // Each modified app's cached icon is removed by component name before the UI hears of
            // the change.
            for (final AppInfo info : modified) {
                ComponentName componentName = info.intent.getComponent();
                model.iconCache.removeIcon(componentName);
            }
        }
        if (model.allAppsList.removedItems.size() > 0) {
            removedApps = model.allAppsList.removedItems;
            model.allAppsList.removedItems = new ArrayList<AppInfo>();
        }

        LauncherCallbacks callbacks = model.callbacks != null ? (LauncherCallbacks) model.callbacks.get() : null;
        // With no callbacks the drained lists are dropped and nothing is posted.
        if (callbacks == null) {
            Log.w("Launcher.Model", "Nobody to tell about the new app.  Launcher is probably loading.");
            return;
        }

        // Posting order is added, removed, then changed, and the handler runs posted runnables in
        // that order.
        if (added != null) {
            final ArrayList<AppInfo> addedFinal = added;
            model.handler.post(new PackageUpdatedTask(this, callbacks, addedFinal));
        }
        if (removedApps != null) {
            model.handler.post(new PackageRemovedTask(this, callbacks, removedApps));
        }
        if (modified != null) {
            final ArrayList<AppInfo> modifiedFinal = modified;
            // first is true for every type except 4, so only a type 4 run that yields modified
            // items passes false.
            boolean first = (type != 4);
            model.handler.post(new PackageChangedTask(this, callbacks, modifiedFinal, first));
        }
    }
}
