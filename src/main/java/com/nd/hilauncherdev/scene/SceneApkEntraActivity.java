/*
 * Opens the scene package named by the packageName extra. If it is installed, it fires that
 * package's scene action and finishes. Otherwise it sets up the transfer screen and loads
 * packageName plus ".apk" as a plugin, naming a main class through an intent extra.
 */
package com.nd.hilauncherdev.scene;

import com.daldato.dxhome.R;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.PackageInstallChecker;
import com.nd.hilauncherdev.myphone.common.ApkLoaderContext;
import com.nd.hilauncherdev.myphone.common.BaseTransferActivity;

/**
 * 专用于处理场景类型的Apk启动
 */
public class SceneApkEntraActivity extends BaseTransferActivity {

    @Override
    public void configureTransfer() {
        String packageName = getIntent().getStringExtra("packageName");
        if (PackageInstallChecker.isAppInstalled(this, packageName)) {
        	Intent intent = new Intent("com.nd.android.pandahome.scene.action");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the action to that package, so no other app's handler can receive
            // it.
            intent.setPackage(packageName);
            this.startActivity(intent);
            this.finish();
        } else {
            this.setTitle(R.string.scene_loader_activity_title);
            iconView.setImageResource(R.drawable.ic_launcher_safe_center);
            // The class name is put on this activity's own intent before loadApkPlugin runs, so it
            // is already there when the plugin loads.
            this.getIntent().putExtra("pluginLoaderActivity.MainClassName",
                    "com.nd.old.desktopcontacts.MainActivity");
            this.loadApkPlugin(new ApkLoaderContext(this.getApplicationContext()), 
                    packageName, packageName + ".apk");
        }
    }

}
