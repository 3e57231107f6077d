/*
 * Asks for confirmation before launcher items are removed, and does the removal itself for some of
 * them. confirmDelete and deleteItem build a confirm dialog wired to DeleteConfirmListener or
 * DeleteFolderListener, with CancelClickListener on cancel. deleteItem skips the dialog for
 * ICON_TYPE_3 and calls removeItemView at once. removeItemView takes the view out of its page,
 * drops it from the drag controller's container set when it is an ItemContainer, deletes its
 * database row and refreshes the workspace.
 */
package com.nd.hilauncherdev.framework;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.IconTypedItem;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.LauncherModel;
import com.nd.hilauncherdev.launcher.drag.ItemContainer;
import com.nd.hilauncherdev.launcher.info.ItemInfo;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.screens.CellLayout;

/**
 * 删除桌面项时的确认与移除
 */
public class ItemDeleteHelper {

	// 判断是否是一键类的快捷方式（手机必备、手机娱乐、每日新闻、应用商店）
	public static boolean isOneKeyShortcut(ItemInfo itemInfo){
		// True only for a ShortcutInfo of item type 2015 whose intent action is one of four fixed
		// actions; a null intent gives false.
		if (itemInfo instanceof ShortcutInfo
				&& itemInfo.itemType == 2015) {
			ShortcutInfo info = (ShortcutInfo) itemInfo;
			if(null != info.intent){
				String action = info.intent.getAction();
				if("com.daldato.dxhome.ONE_KEY_PHONE_NEED".equals(action)
						|| "com.daldato.dxhome.ONE_KEY_PHONE_PLAY".equals(action)
						|| "com.daldato.dxhome.DAILY_FRESH_NEWS".equals(action)
						|| "com.daldato.dxhome.APP_STORE".equals(action)){
					return true;
				}
			}
		}
		return false;
	}

	public static void confirmDelete(final Launcher launcher,
                                     final CellLayout.CellHolder cellHolder, final View itemView, ItemInfo itemInfo) {
		// Items that are not a ShortcutInfo get no dialog and are not deleted.
		if(itemInfo instanceof  ShortcutInfo) {
			final ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;

			DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(launcher, cellHolder, shortcutInfo, itemView);

			DialogInterface.OnClickListener cancelListener = new CancelClickListener();

			// The shortcut's title is formatted into the message string.
			DialogHelper.createConfirmDialog(launcher,
					launcher.getText(R.string.delete_tip_title),
					launcher.getString(com.daldato.dxhome.R.string.delete_tip_4_dynamic_foler, shortcutInfo.title),
					confirmListener, cancelListener).show();
		}
	}
	
	public static void deleteItem(IconTypedItem itemInfo, final CellLayout.CellHolder cellInfo, final View itemView){
		
		// Nothing happens when no launcher is available.
		if(ThemeDataManager.getLauncher() == null){
			return ;
		}
				
		CharSequence folderTitle = "";
		final Launcher launcher = ThemeDataManager.getLauncher();
		if (itemInfo.iconType == IconTypedItem.ICON_TYPE_3) {
			
			removeItemView(launcher, itemInfo, cellInfo, itemView);
			
		} else {
		
			DialogInterface.OnClickListener confirmListener;
		
			// Types 1 and 2 put a folder name into the message; any other type leaves the name
			// empty.
			if(itemInfo.iconType == IconTypedItem.ICON_TYPE_1){
				folderTitle = launcher.getText(com.daldato.dxhome.R.string.folder_recent_installed);
			} else if (itemInfo.iconType == IconTypedItem.ICON_TYPE_2) {
				folderTitle = launcher.getText(com.daldato.dxhome.R.string.folder_recent_running);
			}
			
			confirmListener = new DeleteFolderListener(
					launcher, itemInfo, cellInfo, itemView);
			
			DialogInterface.OnClickListener cancelListener = new CancelClickListener();
			
			DialogHelper.createConfirmDialog(launcher,
						launcher.getText(R.string.delete_tip_title),
						launcher.getString(com.daldato.dxhome.R.string.delete_tip_4_dynamic_foler, folderTitle),
						confirmListener, cancelListener).show();
			
		}
	}

	static void removeItemView(Launcher launcher, IconTypedItem itemInfo,
			final CellLayout.CellHolder cellInfo, final View itemView) {
		// With a null holder nothing is removed or deleted. The page comes from cellInfo.screen.
		if (cellInfo != null) {
			ViewGroup parent = launcher.getWorkspace().getCellLayout(cellInfo.screen);
			if(cellInfo.cell == null) {
				parent.removeView(itemView);
			} else {
				parent.removeView(cellInfo.cell);
			}
			// 如果是个ItemContainer，要在容器集合中移除它
			if (cellInfo.cell instanceof ItemContainer) {
				launcher.getDragController().removeItemContainer((ItemContainer) cellInfo.cell);
			}
			LauncherModel.deleteItemFromDatabase(launcher, itemInfo);
			// The workspace is refreshed only after the row is deleted.
			launcher.refreshWorkspace(true);
		}
	}
}
