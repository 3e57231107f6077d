package com.nd.hilauncherdev.webapp;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nd.hilauncherdev.drawer.model.DrawerItemInfo;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.broadcast.BroadcastDispatcher;
import com.nd.hilauncherdev.webapp.data.WebApp;

/**
 * Adds a web app entry to the drawer when the add-web-app broadcast arrives.
 */
public class WebAppAddReceiver implements BroadcastDispatcher.Receiver {
	private BroadcastDispatcher receiverManager;
	private boolean registered = false;

	private Launcher launcher;

	public WebAppAddReceiver(Launcher launcher,
			BroadcastDispatcher receiverManager) {

		this.receiverManager = receiverManager;
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 means the extra is missing, and such broadcasts are ignored.
		long itemId = intent.getLongExtra("_id", -1L);
		if (itemId != -1) {
			// The drawer is prepared first. If the view is still null, the item is dropped.
			launcher.prepareDrawer();
			DrawerMainView drawerview = (DrawerMainView) launcher.getDrawerView();
			if (drawerview != null) {
				drawerview.refresh();

				long container = intent.getLongExtra("container", 0);
				WebApp webAppInfo = (WebApp) intent.getParcelableExtra("web_app_info");

				DrawerItemInfo appinfo = new DrawerItemInfo();
				// web application item
				appinfo.itemType = 3;
				appinfo.id = itemId;
				appinfo.container = container;
				Intent webAppIntent = new Intent("com.daldato.dxhome.WEB_APP_CLIENT");
				// webAppInfo.id serves as the component class, the extra and the identifier. The
				// web_app_info extra must be present or this throws.
				webAppIntent.setClassName(launcher.getPackageName(),
						webAppInfo.id);
				webAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				webAppIntent.putExtra("extra_webapp_id", webAppInfo.id);
				appinfo.intent = webAppIntent;
				appinfo.componentName = appinfo.intent.getComponent();
				appinfo.identifier = webAppInfo.id;
				appinfo.title = webAppInfo.title.toString();
				appinfo.iconPath = webAppInfo.iconPath;

				drawerview.addItem(appinfo);
			}
		}
	}

	public void register() {
		// The lock and flag make register and unregister idempotent, so the dispatcher sees each
		// registration at most once.
		synchronized (this) {
			if (!registered) {
				receiverManager.register(this, new IntentFilter("com.daldato.dxhome_ADD_WEBAPP"));
				registered = true;
			}
		}
	}

	public void unregister() {
		synchronized (this) {
			if (registered) {
				receiverManager.unregister(this);
				registered = false;
			}
		}
	}

}
