/*
 * Removes from one CellLayout the items tied to any of the given package names. Each match is
 * deleted through LauncherModel.deleteWorkspaceItem, and its view is then detached. A child's tag
 * decides how it matches. MAIN-action shortcuts and folder entries match by component package,
 * folder shortcuts by the package of the provider resolving their URI, and widgets by package
 * name, only once that package is no longer installed. A matching folder stays in place, with its
 * contents and icon refreshed. Views are collected during the scan and removed only afterwards, so
 * getChildAt indices do not shift mid-loop.
 */
package com.daldato.launcher2.workspace;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.view.View;

import com.daldato.launcher2.DXLauncherAppWidgetInfo;
import com.daldato.launcher2.LauncherModel;
import com.daldato.launcher2.appwidget.LauncherAppWidgetInfo;
import com.daldato.launcher2.DragSource;
import com.daldato.launcher2.DropTarget;
import com.daldato.launcher2.folder.DXFolderIcon;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.FolderInfo;
import com.daldato.launcher2.folder.FolderShortcutInfo;
import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;
import java.util.HashSet;

class RemovePackageItemsRunnable implements Runnable {
	final Workspace workspace;
	final CellLayout layout;
	final HashSet packageNames;
	final PackageManager packageManager;
	
	RemovePackageItemsRunnable(Workspace workspace, CellLayout layout, HashSet packageNames, PackageManager packageManager) {
		this.workspace = workspace;
		this.layout = layout;
		this.packageNames = packageNames;
		this.packageManager = packageManager;
	}
	
	@Override
	public void run() {
		ArrayList<View> cleanupAppsList = new ArrayList();
		cleanupAppsList.clear();
		// The child count is read once. That holds because no view is removed until the scan
		// finishes.
		int i=layout.getChildCount();
	      for (int j =0;j<i; ++j) {
	        View view = layout.getChildAt(j);
	        Object tag = view.getTag();
				if ((tag instanceof ShortcutInfo)) {
					ShortcutInfo shortcutInfo = (ShortcutInfo)tag;
					Intent intent = shortcutInfo.intent;
					ComponentName componentName = intent.getComponent();
					// Only shortcuts with the MAIN action and an explicit component are checked.
					// Any other shortcut is kept.
					if ("android.intent.action.MAIN".equals(intent.getAction()) && (componentName != null))
			            for (final Object str: packageNames)
			            {

			              String packageName = (String)str;
			              if (packageName.equals(componentName.getPackageName())) {
			            	 
			                LauncherModel.deleteWorkspaceItem((Context) workspace.launcher, (ItemInfo) shortcutInfo);
							cleanupAppsList.add(view);
			              }
			            }
				} else if ((tag instanceof FolderInfo)) {
					FolderInfo folderInfo = (FolderInfo)tag;
					ArrayList<ShortcutInfo> contents = folderInfo.contents;
					// Matching entries are gathered here and removed after the loop, so the
					// contents list is not changed while it is being indexed.
					ArrayList<ShortcutInfo> removeApps=new ArrayList<ShortcutInfo>(1);
					boolean found=false;
	                int folderSize=contents.size();
	                for (int k = 0; k < folderSize; ++k) {
	                  ShortcutInfo shortcutInfo = contents.get(k);
	                  Intent intent = shortcutInfo.intent;
	                  ComponentName componentName = intent.getComponent();
	                  if (("android.intent.action.MAIN".equals(intent.getAction())) && (componentName != null)) {
	                    for (Object str: packageNames)
	                    {
	                      String packageNameString = (String)str;
	                      if (packageNameString.equals(componentName.getPackageName())) {
	                        removeApps.add(shortcutInfo);
							LauncherModel.deleteWorkspaceItem((Context) workspace.launcher, (ItemInfo) shortcutInfo);
	                        found=true;
	                      }
	                    }
	                  }
	                }
	                if(found){
	                	// The view is cast to DXFolderIcon, so any view tagged with a FolderInfo
	                	// must be one.
	                	contents.removeAll(removeApps);
	                	 ((DXFolderIcon)view).refreshFolderIcon();
	                }
	                if(found){
	                	// Whichever folder is open gets refreshed, not only this one, once any
	                	// entry was removed.
	                	Folder openFolderInfo = workspace.getOpenFolder2();
	                	if (openFolderInfo != null) {
	                		openFolderInfo.refreshContent();
	                    }
	                }
					
				} else if ((tag instanceof FolderShortcutInfo)) {
						FolderShortcutInfo folderShortcutInfo = (FolderShortcutInfo)tag;
						Uri uri = folderShortcutInfo.uri;
				        // If no provider claims the URI's authority, the lookup returns null and
				        // the shortcut is kept.
				        ProviderInfo providerInfo = packageManager.resolveContentProvider(uri.getAuthority(), 0);
				        if (providerInfo != null)
				        {
				            for (final Object str: packageNames){
				                String packageName = (String)str;
				                if (packageName.equals(providerInfo.packageName)) {
				                  LauncherModel.deleteWorkspaceItem(workspace.launcher, folderShortcutInfo);
									cleanupAppsList.add(view);
				                }
				            }
				        }
	            } else if ((tag instanceof LauncherAppWidgetInfo)) {
	            	LauncherAppWidgetInfo widgetInfo = (LauncherAppWidgetInfo)tag;
					
	            	  for (final Object str: packageNames){
				                String packageName = (String)str;
				                if (packageName.equals(widgetInfo.packageName)) {
				                	// A listed widget package that is still installed is kept.
				                	if(!LauncherUtils.isPackageInstalled(workspace.launcher, packageName)){
				                    LauncherModel.deleteWorkspaceItem(workspace.launcher, widgetInfo);
				                    cleanupAppsList.add(view);
				                	}
				                }
				            }
	            } else if ((tag instanceof DXLauncherAppWidgetInfo)) {
	            	DXLauncherAppWidgetInfo widgetInfo = (DXLauncherAppWidgetInfo)tag;
					
	            	  for (final Object str: packageNames){
				                String packageName = (String)str;
				                if (packageName.equals(widgetInfo.packageName)) {
				                	if(!LauncherUtils.isPackageInstalled(workspace.launcher, packageName)){
				                    LauncherModel.deleteWorkspaceItem(workspace.launcher, widgetInfo);
				                    cleanupAppsList.add(view);
				                	}
				                }
				            }
	            }
	      }
	      int removeApps =cleanupAppsList.size();
	      for (int k=0;k< removeApps;++k)
	      {
	        View view = cleanupAppsList.get(k);
	       // removeViewInLayout skips the relayout that removeView would trigger, so the layout is
	       // refreshed once at the end instead.
	       layout.removeViewInLayout(view);
	       // Unregisters drop targets so the drag controller keeps no reference to removed views.
	       if ((view instanceof DropTarget))
	           workspace.dragController.removeDropTarget((DropTarget)view);
	      }
	      // Layout and redraw are requested only when at least one view was removed.
	      if (removeApps>0)
	      {
	    	  layout.requestLayout();
	    	  layout.invalidate();
	      }
	      
	}
}
