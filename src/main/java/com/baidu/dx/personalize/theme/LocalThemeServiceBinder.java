/*
 * Service-side implementation of the theme binder. Both calls are delegated to theme managers
 * using the service's hostContext.
 */
package com.baidu.dx.personalize.theme;

import android.os.RemoteException;


/**
 * 本地主题服务实现类
 * 
 */
class LocalThemeServiceBinder extends ILocalThemeService.LocalThemeServiceStub {
	final LocalThemeService service;

	LocalThemeServiceBinder(LocalThemeService service) {
		super();
		this.service = service;
	}

	@Override
	public void applyTheme(String themeId, boolean restartLaucher) throws RemoteException {
		// restartLaucher fills the last flag, and the two flags before it are always true.
		ThemeManager.applyThemeDefault(service.hostContext, themeId, true, true,restartLaucher);
	}

	@Override
	public void applyThemeWithOptions(String themeId, boolean resetSettings,
			boolean resetLayout) throws RemoteException {
		// resetSettings is inverted before being passed on, while resetLayout goes through
		// unchanged.
		com.nd.hilauncherdev.theme.ThemeManager.getInstance().applyTheme(service.hostContext,
				themeId, true, !resetSettings, true, resetLayout, true);
	}

}
