package com.baidu.dx.personalize.common.module;

/** Reads the installed modules and lock screens for the local module grid off the UI thread. */
class ModuleLoadTask implements Runnable {
	final LocalModuleManagerView manager;

	ModuleLoadTask(LocalModuleManagerView view) {
		manager = view;
	}

	@Override
	public void run() {
		manager.reloadItems();
	}
}
