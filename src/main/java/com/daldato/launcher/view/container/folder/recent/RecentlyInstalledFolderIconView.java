/*
 * Icon view for the recently installed folder. Its constructor sets the default folder icon and
 * takes the drag manager singleton. inflateIconView builds it from its layout with no parent, and
 * setTag only passes the tag to the parent class.
 */
package com.daldato.launcher.view.container.folder.recent;

import com.daldato.dxhome.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.FolderInfo;
import com.daldato.launcher.view.container.folder.FolderIconView;

public class RecentlyInstalledFolderIconView extends FolderIconView implements View.OnClickListener {
	public RecentlyInstalledFolderIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultIcon = FolderInfo.getDefaultIcon();
		folderManager = DragManager.getInstance();
	}

	public static RecentlyInstalledFolderIconView inflateIconView(Context context) {
		return (RecentlyInstalledFolderIconView) (LayoutInflater.from(context).inflate(
			R.layout.recently_installed_folder_icon, null));
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
	}

}
