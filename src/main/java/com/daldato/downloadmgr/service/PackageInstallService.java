/*
 * Installs a package without a user prompt, from the data URI of each handled intent, and reports
 * the outcome as a broadcast. Each intent reaches onHandleIntent on the IntentService worker
 * thread. startSilentInstall stores the intent in currentIntent, looks up the package manager
 * service and passes the install to PackageManagerWrapper with an InstallObserver bound to this
 * service. broadcastInstallResult copies the installPkg and installName extras of currentIntent
 * into a new intent and picks its action from the return code.
 */
package com.daldato.downloadmgr.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.util.Log;

import com.daldato.downloadmgr.util.InstallAction;
import com.daldato.dxhome.util.PackageManagerHelper;
import com.daldato.launcher2.packages.PackageManagerWrapper;

public class PackageInstallService
  extends IntentService
{
  /**
   * Intent currently being installed; broadcastInstallResult reads its extras, so it must be set
   * before any result is reported.
   */
  private Intent currentIntent;
  
  public PackageInstallService()
  {
    super("PIS");
  }
  
  /**
   * Maps the return code to one of three actions: 1 gives success, -4 gives no space, and any
   * other value, such as the -1111 or 0 passed by startSilentInstall, gives failed.
   */
  final void broadcastInstallResult(String packageName, int returnCode)
  {
    String installPkg = this.currentIntent.getStringExtra("installPkg");
    String installName = this.currentIntent.getStringExtra("installName");
    Intent resultIntent = new Intent();
    resultIntent.putExtra("installPkg", installPkg);
    resultIntent.putExtra("installName", installName);
    switch (returnCode)
    {
    case -4: 
      // package manager reported insufficient storage
      resultIntent.setAction(InstallAction.ACTION_INSTALL_NO_SPACE);
      break;
    case 1: 
      resultIntent.setAction(InstallAction.ACTION_INSTALL_SUCCESS);
      break;
    default: 
      resultIntent.setAction(InstallAction.ACTION_INSTALL_FAILED);
      break;
    }
    sendBroadcast(resultIntent);
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    startSilentInstall(intent);
  }
  
  /**
   * Synchronized on the service, so currentIntent is written here under the same lock as any other
   * synchronized call on this instance. Any exception from the lookup or the install call is
   * reported with code 0, which falls to the failed action.
   */
  private synchronized void startSilentInstall(Intent intent)
  {
    try
    {
      this.currentIntent = intent;
      IPackageManager packageManager = PackageManagerHelper.getPackageManagerService(this);
      if (packageManager == null)
      {
        Log.i("PIS", "service not found, silent install failed.");
        // -1111: the package manager service is not available
        broadcastInstallResult(this.currentIntent.getStringExtra("installPkg"), -1111);
      }
      else
      {
        Log.i("PIS", "service be found");
        // flag 2 replaces an already installed package
        PackageManagerWrapper.installPackage(packageManager, intent.getData(), new InstallObserver(this), 2, "com.daldato.downloadmgr");
      }
    }
    catch (Exception e)
    {
      // silent install errors are reported as a failed install
      Log.e("PIS", "silent install failed.", e);
      broadcastInstallResult(this.currentIntent.getStringExtra("installPkg"), 0);
    }
  }
}
