/*
 * Replaces the placeholder with the built widget view in the same screen and cell span. The
 * placeholder is removed before the widget is added, since both use the same cells. The item type
 * is then set to 10000 and the widget is bound to the launcher.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.view.View;

class PreviewAttachRunnable implements Runnable {
	final PandaWidgetPreviewImageView owner;
	final View view;

	PreviewAttachRunnable(PandaWidgetPreviewImageView owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		owner.launcher.workspace.removeInScreen(
				owner.widgetInfo.screen, owner);
		owner.launcher.workspace.addInScreen(
				view, owner.widgetInfo.screen, owner.widgetInfo.cellX,
				owner.widgetInfo.cellY, owner.widgetInfo.spanX, owner.widgetInfo.spanY);
		owner.widgetInfo.itemType = 10000;
		
		owner.launcher.bindPandaWidget(owner.widgetInfo, view);
	
	}
}
