/*
 * Background worker that drains the shared download queue one URL at a time. For each URL it
 * fetches the file through the service, records the outcome in the download table, updates
 * notifications and analytics, and hands finished files to an install thread. Per-task data comes
 * from the service's task map as an object array keyed by download URL. A flag guarded by the
 * service class lock lets only one worker drain the queue, and workers started meanwhile exit at
 * once.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.app.PendingIntent;
import android.util.Log;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.db.ThemeDownloadDao;
import com.baidu.dx.personalize.theme.shop.shop3.util.ThemeStateHelper;

class DownloadThread
  extends Thread
{
  public DownloadThread(DownloadService service)
  {
    this.service = service;
  }
  
  @Override
  public void run()
  {
      // Test-and-set under the class lock: of two threads started together, only one sees
      // isRunning false and proceeds.
      boolean start;
      synchronized (DownloadService.class) {
        start = !DownloadService.isRunning;
        if (start) {
          DownloadService.isRunning = true;
        }
      }
      if (start) {
        String urlKey = (String) DownloadService.downloadQueue.poll();
        while (urlKey != null)
        {
          String path = service.getFileName(urlKey);
          // URLs the service cannot map to a file name, or with no task map entry, are dropped,
          // and the next queued URL is taken.
          if(path!=null)
          {
	          Object[] info = (Object[])DownloadService.taskMap.get(
	                urlKey);
	          if(info==null){
	            urlKey = (String) DownloadService.downloadQueue.poll();
	            continue;
	          }
	         
	            ThemeStateHelper.onDownloadStart(service.context, (String)info[1]);
	            
	            String dest = new StringBuilder(
	                  String.valueOf(DownloadService.downloadDir)).append(path).toString();
	            String downloadInfo = dest;
	
	            // Slot 1 is the theme id, and slot 5 is a Boolean handed to the service for the
	            // notification's tap intent.
	            PendingIntent contentIntent = service.createContentIntent((String)info[1], (Boolean)info[5]);
	
	            Log.d("com.nd.hilauncherdev.shop3.down","DownThread run() themeId="+(String)info[1]);
	            
	            int icon = -1;
	            if (info.length >= 5) {
	              icon = ((Integer)info[4]).intValue();
	            }
	            
	             // 开始下载上报
	            reportStatus(com.nd.hilauncherdev.analytics.DownloadStatistics.STATUS_START,info,urlKey);
	            
	  	        // Blocks until the transfer ends, with slot 0 as the notification id and slot 2 as
	  	        // its title. It returns the local file path, the string "pause" when paused, or
	  	        // null on failure.
	  	        String localPath=service.downloadFile(urlKey, downloadInfo, service.context, (Integer)info[0], (String)info[2], 
	  	              	service.context.getResources().getString(R.string.theme_downloading_tip), contentIntent, icon);
	  	          Log.v("com.nd.hilauncherdev.shop3.down","downloadFile return = "+localPath);
	  	          if (localPath != null) {
	              //如果是暂停，仅仅更新状态为暂停，不安装
	              int status = 3;
	              if (localPath.equalsIgnoreCase("pause")) {
	                status = 2;
	              }
	
	              ThemeDownloadDao.getInstance(service.context).updateStatus((String)info[1], status);
	              if (localPath.equalsIgnoreCase("pause"))
	              {
	                Log.d("com.nd.hilauncherdev.shop3.down","downloadCancelledNotification="+info[0]);
	                DownloadNotifier.showCancelledNotification(service.context, ((Integer)info[0]).intValue());
	              }
	              else
	              {
	            	//把记录的键从下载地址换成本地文件路径
	            	if(ThemeDownloadManager.pendingMap.containsKey(urlKey))
	            	{
	            		// The value is the compressed poster URL stored by the manager's
	            		// startDownloadService; it is copied before the URL key is removed.
	            		ThemeDownloadManager.pendingMap.put(localPath, ThemeDownloadManager.pendingMap.get(urlKey));
	            		ThemeDownloadManager.pendingMap.remove(urlKey);
	            	}
	            	
	                // The task map entry stays in place here because the install thread reads it
	                // by URL and removes it itself.
	                InstallThread worker = new InstallThread(service, localPath, (String)info[1], urlKey);
	                worker.start();
	                
	                // 下载成功上报
	                reportStatus(com.nd.hilauncherdev.analytics.DownloadStatistics.STATUS_SUCCESS,info,urlKey);
	                
	              }
	            } else {
	              // On failure the entry is removed here instead, since no install thread runs for
	              // it; the local info array still feeds the report.
	              ThemeDownloadDao.getInstance(service.context).updateStatus((String)info[1], -1);
	              DownloadNotifier.showFailedNotification(service.context, ((Integer)info[0]).intValue(), (String)info[2], contentIntent);
	
	              ThemeStateHelper.onDownloadFailed(service.context, (String)info[1]);
	              
	              if (DownloadService.taskMap.containsKey(urlKey)) {
	            	  DownloadService.taskMap.remove(urlKey);
	              }
	              
	              // 下载失败上报
	              reportStatus(com.nd.hilauncherdev.analytics.DownloadStatistics.STATUS_FAILED,info,urlKey);
	              
	            }
	            urlKey = (String) DownloadService.downloadQueue.poll();
	  	        }
          else
          {
            urlKey = (String) DownloadService.downloadQueue.poll();
          }
          }
        // Cleared only after the queue polls empty, so URLs enqueued while draining are handled by
        // this same worker.
        synchronized (DownloadService.class) {
          DownloadService.isRunning = false;
        }
        }

  }
  
	/**
	 * Sends one analytics event: the theme id plus slots 6, 7 and 8 as width, height and density,
	 * with width sent as a string. Failures also carry the URL and a fixed reason.
	 */
	private void reportStatus(int status, Object[] info, String urlKey) {
		
		String themeId = (String)info[1];
		int width_value = (Integer)info[6];
		int height_value = (Integer)info[7];
		int density = (Integer)info[8];
		
		if (status == com.nd.hilauncherdev.analytics.DownloadStatistics.STATUS_FAILED)  {
			com.nd.hilauncherdev.analytics.DownloadStatistics.reportFailure(themeId,String.valueOf(width_value), urlKey,"Exception",height_value, density,com.nd.hilauncherdev.analytics.DownloadStatistics.REPORT_SOURCE);
				
		} else {
			com.nd.hilauncherdev.analytics.DownloadStatistics.reportStatus(themeId, String.valueOf(width_value), status,height_value, density,com.nd.hilauncherdev.analytics.DownloadStatistics.REPORT_SOURCE);
		}
		
	}
  
  final DownloadService service;
}
