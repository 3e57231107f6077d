/*
 * Builds and refreshes the app drawer's contents. refreshApps shows a progress dialog and runs
 * LoadAppsTask, which fills the shared pendingApps list and passes it to groupAppsByFolder. That
 * classifies apps into FolderGroups, strips old folder rows and their children out of the list
 * with splitDrawerItems, then merges each group into the old folder with the same title or appends
 * a new DrawerFolderInfo. The resulting title-to-count map becomes folderCache. The bottom bar
 * wires the refresh and reload buttons, and the update and retry dialogs wire their own listeners.
 */
package com.nd.hilauncherdev.drawer.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.drawer.dynamic.DynamicAppDataModel;
import com.nd.hilauncherdev.drawer.model.DrawerFolderInfo;
import com.nd.hilauncherdev.drawer.model.DrawerItemInfo;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialogBuilder;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.FolderItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 抽屉应用相关工具方法
 * 
 */
public class DrawerAppsHelper {

	/**
	 * Folder title to app count from the last groupAppsByFolder run; volatile because LoadAppsTask
	 * replaces it whole from its task.
	 */
	public static volatile HashMap folderCache = new HashMap();
	/**
	 * Working list shared by LoadAppsTask, which fills and groups it, and RefreshAppsTask, which
	 * writes it back and clears it; 80 is only the starting capacity.
	 */
	static List pendingApps = new ArrayList(80);

	public static void showUpdateDialog(final DrawerMainView drawerMainView) {
		if (drawerMainView != null) {
			// The continue button is offered only when app.zip exists, that is when
			// getZipLastModified returns a positive time.
			buildUpdateDialog(drawerMainView.getContext(), drawerMainView, getZipLastModified() > 0).show();
		}
	}
	
	/**
	 * 获取app.zip最后更新日期
	 */
	public static long getZipLastModified() {
		// Returns the file's modification time in milliseconds, or 0 when app.zip is absent.
		File file = new File(DrawerDataManager.DATA_PATH + "app.zip");
		if (file.exists()) {
			return file.lastModified();
		}
		return 0L;
	}

	/**
	 * 抽屉底部操作条
	 * 
	 * @param drawerMainView
	 *            抽屉主view
	 */
	public static void showBottomBar(final DrawerMainView drawerMainView) {
		drawerMainView.setBottomBarState(View.INVISIBLE);
		Context context = drawerMainView.getContext();
		// Inflated once and reused; the listeners are set again on each call so they hold the
		// current view and context.
		if (drawerMainView.bottomBar == null) {
			drawerMainView.bottomBar = (ViewGroup) View.inflate(context, R.layout.drawer_bottombar, null);

		}
		drawerMainView.bottomBar.findViewById(R.id.drawer_refresh).setOnClickListener(new RefreshClickListener(drawerMainView, context));
		drawerMainView.bottomBar.findViewById(R.id.drawer_reload).setOnClickListener(new ReloadClickListener(drawerMainView, context));

		FrameLayout dragLayer = drawerMainView.getLauncher().getContentLayout();
		// The first call attaches the bar at the bottom of the content layout with a fixed height;
		// later calls only make the attached bar visible again.
		if (dragLayer.indexOfChild(drawerMainView.bottomBar) == -1) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, context.getResources()
					.getDimensionPixelSize(R.dimen.drawer_bottombar_height));
			params.gravity = Gravity.BOTTOM;
			dragLayer.addView(drawerMainView.bottomBar, params);
		} else {
			drawerMainView.bottomBar.setVisibility(View.VISIBLE);
		}
		drawerMainView.bottomBar.startAnimation(AnimationUtils.loadAnimation(drawerMainView.getLauncher(), R.anim.bottombar_show));
	}

	public static void refreshApps(final DrawerMainView view) {
		final Context context = view.getContext();
		// Without external storage the refresh stops before any dialog is shown.
		if (!DeviceInfo.isSdCardAvailable(context)) {
			Toast.makeText(context, R.string.drawer_refresh_nosdcard, Toast.LENGTH_LONG).show();
			return;
		}
		// Created once per view and non-cancelable; the refresh, reload and retry handlers share
		// this same dialog.
		if (view.progressDialog == null) {
			view.progressDialog = new ProgressDialog(context);
			view.progressDialog.setCancelable(false);
		}
		view.progressDialog.setMessage(context.getText(R.string.drawer_refresh_message_refresh));
		view.progressDialog.show();

		ThreadUtil.execute(new LoadAppsTask(context, view));
	}

	/**
	 * Changes items in place: folder rows and folder children are removed, then the titled
	 * folders, old or new, are appended back. Returns folder title to the number of apps
	 * classified into that group. Null or empty items give an empty map.
	 */
	static HashMap groupAppsByFolder(Context context, List items) {
		HashMap groupNameMap = new HashMap();
		if (items == null || items.isEmpty()) {
			return groupNameMap;
		}
		FolderRuleLoader folderGrouper = FolderRuleLoader.getInstance(context);
		
		HashMap classNameFolderMap = folderGrouper.loadClassFolderMap(context);
		FolderClassifier folderHelper = new FolderClassifier();
		folderHelper.classify(context, classNameFolderMap, items);
		// Cleared once classify has used it.
		classNameFolderMap.clear();

        // 从items剥离抽屉文件夹对象
		HashMap oldFoldersMap = splitDrawerItems(context, items);

		HashMap result = folderHelper.getGroups();
		if (result != null) {
			// i counts the groups handled and becomes each new folder's position, so positions
			// follow the HashMap's key iteration order.
			int i = 0;
			for (Iterator iter = result.keySet().iterator(); iter.hasNext();) {
				int key = ((Integer) iter.next()).intValue();
				// New folders get id 10000 plus the group key, e.g. key 3 gives 10003 when no old
				// folder has that title.
				int groupId = 10000 + key;
				FolderGroup groupInfo = (FolderGroup) result.get(key);
				if (groupInfo != null) {
					String folderName = groupInfo.getName();
					int groupCount = groupInfo.getItems().size();
					if (groupCount > 0) {
						groupNameMap.put(folderName, groupCount);
					} else {
						groupNameMap.put(folderName, 0);
					}
					addFolderItems(groupId, groupInfo, items, i, oldFoldersMap);
					i++;
				}
			}
		}
		return groupNameMap;
	}

	/**
	 * generate folder item
	 */
	public static int addFolderItems(int folderId, FolderGroup groupInfo, List items, int cnt, HashMap oldFoldersMap) {
		if (groupInfo != null && items != null) {
			List groupItems = groupInfo.getItems();
			if (groupItems != null && !groupItems.isEmpty()) {
				FolderItemInfo folder = (FolderItemInfo) oldFoldersMap.get(groupInfo.getName());

				int seq = 0;
				if (folder == null) {
					folder = new DrawerFolderInfo();
					folder.title = groupInfo.getName();
					folder.container = 0L;
					folder.position = cnt;
					folder.id = folderId;
					items.add(folder);
				} else {
					seq = folder.contents.size();
					folderId = (int)folder.id;
				}
				for (int j = 0; j < groupItems.size(); j++) {
					GroupEntry item = (GroupEntry) groupItems.get(j);
					ShortcutItemInfo appItem = item.shortcut;
					appItem.index = seq;
					appItem.containerId = folderId;
					seq++;
					folder.contents.add(appItem);
				}
			}
		}
        return 0;
	}

	/**
	 * 从items剥离抽屉文件夹对象和应用快捷方式
	 */
	public static HashMap splitDrawerItems(Context context, List drawerItems) {
		// Removes from drawerItems every folder row (entryKind 1), every item with a parent
		// folder, and every deleted top-level item. It rebuilds the folders in a SparseArray keyed
		// by folder id, then appends the titled folders to drawerItems and returns them keyed by
		// title.
		HashMap drawerFolders = new HashMap();
		if (drawerItems == null) {
			return drawerFolders;
		}
		/**
		 * <folderId, FolderItemInfo>
		 */
		SparseArray folederMap = new SparseArray();
		DrawerItemInfo item;
		for (Iterator iter = drawerItems.iterator(); iter.hasNext();) {
			item = (DrawerItemInfo) iter.next();
			if (item.entryKind == 1) {
				int folderId = (int)item.id;
				// A deleted folder row is dropped without creating a folder, so its children
				// gather under an untitled placeholder that is skipped below.
				if (item.deleted == 1) {
					iter.remove();
					continue;
				}
				FolderItemInfo folder = (FolderItemInfo) folederMap.get(folderId);
				// A child seen before its folder row has already made an untitled placeholder.
				// This row fills in type, title, position and id.
				if (folder == null) {
					folder = new DrawerFolderInfo();
					folederMap.put(folderId, folder);
				}
				// Type 6 folders also receive the items loaded from DynamicAppDataModel.
				if (item.type == 6) {
					((DrawerFolderInfo)folder).folderType = 6;
					List users = DynamicAppDataModel.getInstance().loadItems(context, true);
					if (users != null) {
						((DrawerFolderInfo)folder).addItems(users);
						users.clear();
					}
				}
				folder.title = item.title;
				folder.container = 0L;
				folder.position = item.index;
				folder.id = folderId;
				iter.remove();
				continue;
			} else {
				// A parentFolderId of 0 marks a top-level item.
				int s = (int)(item.parentFolderId);
				if (s != 0) {
					FolderItemInfo folder = (FolderItemInfo) folederMap.get(s);
					if(folder == null) {
						folder = new DrawerFolderInfo();
						folederMap.put(s, folder);
					}
					folder.contents.add(item);
					iter.remove();
					continue;
				} else if (s == 0 && item.deleted == 1) {
					iter.remove();
					continue;
				}
			}
		}
		int size = folederMap.size();
		for (int i = 0; i < size; i++) {
			FolderItemInfo folder = (FolderItemInfo)folederMap.get(folederMap.keyAt(i));
			// Placeholders whose folder row never appeared or was deleted have no title; they and
			// their children are left out.
			if (folder.title == null) {
				continue;
			}
			drawerItems.add(folder);
			// Keys are visited in ascending id order, so with duplicate titles the higher id wins
			// in the map, though both folders go back into drawerItems.
			drawerFolders.put(folder.title.toString(), folder);
		}
		return drawerFolders;
	}

	/**
	 * The quit button is always present and the continue button only when update is true. The
	 * message view is rewritten with the download text and a tip line, centred, with 1.5 line
	 * spacing and an icon above padded by 14dp.
	 */
	private static CustomAlertDialog buildUpdateDialog(final Context context, final DrawerMainView drawerMainView, final boolean update) {
		CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(context);
		builder.setTitle(R.string.dialog_title).setMessage(R.string.drawer_download);
		builder.setPositiveButton(R.string.drawer_quit, new UpdateCancelListener(drawerMainView));
		if (update) {
			builder.setNegativeButton(R.string.drawer_download_continue, new UpdateConfirmListener(context, drawerMainView));
		}
		CustomAlertDialog dialog = builder.create();
		TextView contentView = (TextView) dialog.findViewById(R.id.dialog_view_msg);
		contentView.setGravity(Gravity.CENTER);
		contentView.setText(context.getString(R.string.drawer_download) + "\n" + context.getString(R.string.drawer_update_data_tip));
		contentView.setLineSpacing(0.0f, 1.5f);
		contentView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.rocket_upload, 0, 0);
		contentView.setCompoundDrawablePadding(DisplayUtils.dipToPx(context, 14));
		return dialog;
	}
	
	/**
	 * “重新下载” 对话框
	 */
	static CustomAlertDialog buildRetryDialog(final Context context, final DrawerMainView drawerMainView) {
		CustomAlertDialogBuilder builder = new CustomAlertDialogBuilder(context);
		builder.setTitle(R.string.drawer_data_loaderror).setMessage(R.string.drawer_data_retry);
		builder.setPositiveButton(R.string.drawer_download_continue, new RetryClickListener(drawerMainView, context));
		// RetryCancelListener handles the negative button.
		builder.setNegativeButton(2131363351, new RetryCancelListener());
		return builder.create();
	}
}
