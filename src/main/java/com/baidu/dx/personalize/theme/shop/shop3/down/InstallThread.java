/*
 * Installs one downloaded theme file, then clears its notification, its notifications registry
 * entry and its task map entry. Paths containing ".apk" go through the package install helper and
 * get a delayed apply step. Other files go to the launcher background API along with the screen
 * values from the task entry.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.dx.personalize.theme.ThemeInstallHelper;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.shop.shop3.db.ThemeDownloadDao;

class InstallThread
  extends Thread
{
  String path;
  String themeId;
  private String url;
  
  public InstallThread(DownloadService service, String path, String themeId, String url)
  {
    this.service = service;
    this.path = path;
    this.themeId = themeId;
    this.url = url;
  }
  
  @Override
  public void run()
  {
    // A null path means there is nothing to install, so the thread just ends.
    if (this.path != null) {
      try
      {
    	// Read before the entry is removed below; it supplies the notification id and, for non-apk
    	// files, width, height and density in slots 6 to 8.
    	Object[] info=(Object[])DownloadService.taskMap.get(url);
        Log.i("com.nd.hilauncherdev.shop3.down", "install theme path: " + this.path);
        if (this.path.contains(".apk")) {
          ThemeInstallHelper.install(service.context, this.themeId, this.path, this.url);
          ThemeDownloadDao.getInstance(service.context).updateFlag(service.context, this.themeId, "88");
          // A Handler needs a Looper on this worker thread; Looper.loop() at the end then runs its
          // queue, so the apply task fires about five seconds later.
          Looper.prepare();
          Handler handler = new Handler();
          handler.postDelayed(new ApplyThemeTask(this), 5000);
          
        
          int id=(Integer)info[0];
          NotificationManager notificationManager = (NotificationManager) this.service.context.
          		getSystemService(Context.NOTIFICATION_SERVICE);
          notificationManager.cancel(id);
          DownloadNotifier.notifications.remove(Integer.valueOf(id));
          DownloadService.taskMap.remove(url);
          Looper.loop();
        } else {
          ThemeShopV3LauncherExAPI.executeInBackground(service.context, path,themeId,String.valueOf((Integer)info[6]),String.valueOf((Integer)info[7]),
          String.valueOf((Integer)info[8]));
      	  int id=(Integer)info[0];
          NotificationManager notificationManager = (NotificationManager) this.service.context.
          		getSystemService(Context.NOTIFICATION_SERVICE);
          notificationManager.cancel(id);
          DownloadNotifier.notifications.remove(Integer.valueOf(id));
          DownloadService.taskMap.remove(url);
        }
      }
      catch (Exception e)
      {
        Log.e("com.nd.hilauncherdev.shop3.down", "install theme error path: " + this.path);
        e.printStackTrace();
      }
    }
  }
  
  final DownloadService service;
}
