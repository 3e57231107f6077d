/*
 * Bound service that hands every binding client the same VirtualAppBinder, created with the
 * service as its context.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VirtualAppService extends Service {

	private IVirtualAppService.IVirtualAppServiceStub binder = new VirtualAppBinder(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
