/*
 * Prompts the user to get the week calendar and closes itself once WeekCalendarChecker reports it
 * installed, checking on create and on each resume. startDownload first checks the network, then
 * looks up any earlier download by URL and save filename. Depending on that record's status, it
 * queues a new download, shows a hidden download again, toasts, or tries to install the saved
 * file. Both download helpers are shared instances fetched with the launcher's context.
 */
package me.iweek.calendar.notificationweekviews;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.WeekCalendarChecker;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.nd.hilauncherdev.kitset.util.NetworkUtils;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.daldato.launcher.exported.ApkUtils;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.DXDownloadManager;
import com.daldato.launcher.exported.DownloadHelper;
import com.daldato.launcher.exported.DownloadNotifier;
import com.daldato.launcher.exported.DownloadInfo;
import com.daldato.launcher.exported.DownloadQueue;
import com.daldato.launcher.exported.InstallClickListener;
import com.daldato.launcher.exported.WeekNotificationSettingClickListener;

public class LeadDownActivity extends Activity {

	/**
	 * These are fetched when the object is built, before onCreate, and use the launcher's context
	 * rather than this activity.
	 */
	private DownloadHelper downloadManager = DownloadHelper.getInstance(LauncherConfig.getContext());
	private DownloadQueue downloadQueue = DownloadQueue.getInstance(LauncherConfig.getContext());
	private Button installButton = null;;
	
	 @Override  
	    protected void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);
	        // If inflating the layout throws, the activity finishes and returns early, so
	        // installButton stays null and no listeners are set.
	        try{
	        	setContentView(R.layout.activity_lead_down); 
	        }catch(Exception e){
	        	e.printStackTrace();
	        	finish();
	        	return;
	        }
	          
	        installButton = (Button)findViewById(R.id.readyInstall);
	        // finish() here does not stop onCreate, so both listeners are still attached even when
	        // the calendar is already installed.
	        updateInstallButton();
	        installButton.setOnClickListener(new InstallClickListener(this));
	        findViewById(R.id.setting_weeknotification).setOnClickListener(new WeekNotificationSettingClickListener(this));
	    }

	 
	 /**
	  * The button text is only set while the calendar is not installed; otherwise the activity
	  * just finishes.
	  */
	 private void updateInstallButton(){
		 if(WeekCalendarChecker.isInstalled()){
			 finish();
		 }else{
			 installButton.setText(R.string.week_calendar_install_now);
		 }
		 
	 }
	 @Override
	protected void onResume() {
		super.onResume();
		// Rechecking on resume closes the screen if the calendar was installed while this activity
		// was in the background.
		updateInstallButton();
	}
	
	
	public void startDownload(String leadUrl,String leadName,String leadIcon,String leadSaveFilename){
		// With no network, only a toast is shown; nothing is looked up or queued.
		if(!NetworkUtils.isNetworkAvailable()){
			ToastUtils.show(R.string.update_prompt_network_error, Toast.LENGTH_SHORT);
		}else{
			// The lookup matches both URL and save filename; an id of zero or less counts as no
			// earlier download.
			long downloadId = downloadManager.findDownloadId(leadUrl, leadSaveFilename);
            if (DebugConfig.DEBUG) {
                Logger.debug("url=" + leadUrl + ", downloadid=" + downloadId);
            }
            DownloadInfo downloadInfo = null;
            if (downloadId > 0) {
                downloadInfo = downloadManager.getDownloadInfo(downloadId);
            }
            if(downloadInfo==null){
            	downloadQueue.enqueue(leadUrl, leadName, leadSaveFilename, true, leadIcon);
            }else{
                // Statuses other than 0, 1 and 2 reach default and do nothing.
                switch (downloadInfo.status) {
                    case 0:
                        if (DebugConfig.DEBUG) {
                            Logger.debug("DXDownloadManager.getInstance().isDownloadHidden(downloadId)=" + DXDownloadManager.getInstance().isDownloadHidden(downloadId));
                        }
                        if (DXDownloadManager.getInstance().isDownloadHidden(downloadId)) {
                            // a hidden download is made visible again instead of being restarted
                            DXDownloadManager.getInstance().updateVisibility(true, new long[]{downloadId});
                            DownloadNotifier.showProgress(this, downloadId, leadSaveFilename, 2);
                        } else {
                        	ToastUtils.show(R.string.week_calendar_already_downloading, Toast.LENGTH_SHORT);//软件正在下载中
                        }
                        break;
                    case 1:
                        // Status 1 queues the same request again, with the same flag and icon as a
                        // new download.
                        downloadQueue.enqueue(leadUrl, leadName, leadSaveFilename,true, leadIcon);
                        break;
                    case 2:
                    	// If tryInstall returns false for the stored file path, the download is
                    	// queued again.
                    	if(!ApkUtils.tryInstall(LauncherConfig.getContext(), downloadInfo.filePath, leadIcon))
                            downloadQueue.enqueue(leadUrl, leadName, leadSaveFilename,true, leadIcon);
                        break;
                    default:
                        break;
                }
            }
		}
	}
}
