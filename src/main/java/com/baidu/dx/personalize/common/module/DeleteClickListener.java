package com.baidu.dx.personalize.common.module;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import org.apache.commons.io.FileUtils;

import java.io.File;

/** Confirm of the delete dialog: removes the module's folder, tells the module list, closes the page. */
class DeleteClickListener implements DialogInterface.OnClickListener {
	final LocalModuleDetailActivity activity;

	DeleteClickListener(LocalModuleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Same folder layout as the preview path: MODULE_DIR/<key with '/'>/<id with '_'>.
		FileUtils.deleteQuietly(new File(LauncherPaths.MODULE_DIR + activity.moduleKey.replace("@", "/")
				+ "/" + activity.moduleId.replace(" ", "_")));
		activity.sendBroadcast(new Intent("nd.panda.module.list.refresh"));
		activity.finish();
	}
}
