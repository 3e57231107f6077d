/*
 * Installs an APK named by the "file_path" extra, shows no layout of its own and finishes in every
 * case. The install happens only when the path is non-empty, resolves inside the launcher base
 * directory, exists and passes ApkInstaller2.isValidApk.
 */
package com.nd.hilauncherdev.framework;

import android.app.Activity;
import android.os.Bundle;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.io.File;
import java.io.IOException;

/**
 * 安装传入路径下apk的activity
 */
public class InstallApkActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String apk = "";
		try{
			apk = getIntent().getStringExtra("file_path");
		}catch(Exception e){
			e.printStackTrace();
		}
		if(!StringUtil.isEmpty((CharSequence) apk) && isInsideDir(new File(apk), LauncherPaths.getBaseDir())){
			File file = new File(apk);
			if(file.exists()){
				if(ApkInstaller2.isValidApk(this, apk)){
					ApkInstaller2.install(this, file);
				}
			}
			finish();
		}else{
            finish();
		}
	}

	/**
	 * Compares canonical paths, so "." and ".." parts and symbolic links are resolved first. The
	 * trailing separator stops "/base2/x.apk" from matching a base of "/base". An I/O error while
	 * resolving counts as outside.
	 */
	private static boolean isInsideDir(File file, String baseDir) {
		try {
			String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return path.startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
