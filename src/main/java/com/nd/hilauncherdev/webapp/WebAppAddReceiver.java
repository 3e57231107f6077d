/*
 * Listens through the launcher's BroadcastManager for web-app-added broadcasts and inserts a
 * matching entry into the app drawer. Each broadcast carries the new item's id, its container and
 * a serialized WebApp. From these it builds a special drawer item whose intent opens the web app
 * client with the web app id. register and unregister are guarded by a flag under the object's
 * lock, so repeated calls add or remove the callback only once.
 */
package com.nd.hilauncherdev.webapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.drawer.item.DrawerSpecialItem;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastManager;
import com.nd.hilauncherdev.webapp.data.WebApp;

public class WebAppAddReceiver implements BroadcastManager.ReceiverCallback {
	private BroadcastManager receiverManager;
	private boolean registered = false;

	private Launcher launcher;

	public WebAppAddReceiver(Launcher launcher,
			BroadcastManager receiverManager) {

		this.receiverManager = receiverManager;
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "_id" extra reads as -1 and the broadcast is ignored.
		long itemId = intent.getLongExtra("_id", -1L);
		if (itemId != -1) {
			// setupDrawer runs before drawerView is read so the view can exist; the entry is
			// dropped only if it is still null.
			launcher.setupDrawer();
			DrawerMainView drawerMainView = (DrawerMainView) launcher.drawerView;
			if (drawerMainView != null) {

				// A missing "container" extra defaults to 0, used as the item's folder id.
				long container = intent.getLongExtra("container", 0);
				WebApp webAppInfo = (WebApp) intent.getSerializableExtra("web_app_info");

				DrawerSpecialItem specialItem = new DrawerSpecialItem();
				// web application item
				specialItem.type = 3;
				specialItem.id = itemId;
				specialItem.folderId = container;
				// The intent names only an action, so the component read into componentName below
				// is null.
				Intent webAppIntent = new Intent("com.daldato.dxhome.WEB_APP_CLIENT");
				// The web_app_info extra must be present or this throws.
				webAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				webAppIntent.putExtra("extra_webapp_id", webAppInfo.webAppId);
				specialItem.intent = webAppIntent;
				specialItem.componentName = specialItem.intent.getComponent();
				specialItem.webAppId = webAppInfo.webAppId;
				specialItem.title = webAppInfo.title.toString();

				drawerMainView.addSpecialItem(specialItem);
			}
		}
	}

	/**
	 * Idempotent: a second call while already registered does nothing, so the same callback is
	 * never registered twice.
	 */
	public void register() {
		synchronized (this) {
			if (!registered) {
				receiverManager.register(this, new IntentFilter("com.daldato.dxhome_ADD_WEBAPP"));
				registered = true;
			}
		}
	}

	/**
	 * Does nothing when not registered, so calling it before register or twice is harmless.
	 */
	public void unregister() {
		synchronized (this) {
			if (registered) {
				receiverManager.unregister(this);
				registered = false;
			}
		}
	}

}
