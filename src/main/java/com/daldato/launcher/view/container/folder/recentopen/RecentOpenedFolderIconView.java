/*
 * Folder icon for the recently opened folder: the constructor fills the inherited default icon and
 * folder manager, and fromXML builds the view from its layout resource.
 */
package com.daldato.launcher.view.container.folder.recentopen;

import com.daldato.dxhome.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.FolderInfo;
import com.daldato.launcher.view.container.folder.FolderIconView;

public class RecentOpenedFolderIconView extends FolderIconView implements
		View.OnClickListener {

	public RecentOpenedFolderIconView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		defaultIcon = FolderInfo.getDefaultIcon();	
		folderManager = DragManager.getInstance();
	}
	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		
	}
	
	/**
	 * Inflates with a null parent, so no parent layout params apply; the cast fails if the
	 * layout's root is another class.
	 */
	public static RecentOpenedFolderIconView fromXML(Context context) {
		return (RecentOpenedFolderIconView) LayoutInflater.from(context).inflate(
				R.layout.recently_opened_folder_icon, null);
	}
	
}
