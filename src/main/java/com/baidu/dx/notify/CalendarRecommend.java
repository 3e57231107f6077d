/*
 * An Activity that offers a download for the app whose package is PKG_365 and then closes itself.
 * onCreate builds the layout, shrinks some margins on small screens and starts a background
 * CommUtil.tongji call. The switch button stores false under "notify_bar_switch" in the
 * "hilauncher_notify" preferences and finishes. The download button looks up any existing download
 * record for PKG_365 on a worker thread. It then resumes the download, installs the finished file,
 * or queues a new APK download, and finishes in every case.
 */
package com.baidu.dx.notify;

import android.app.Activity;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;

public class CalendarRecommend extends Activity {
	
    public static final String PKG_365 = "com.when.coco";
    public static final String MAIN_365 = "com.when.coco.Login";
    public static final String SETTING_CLASS = "com.when.coco.CalendarSetup";
    
    /**
     * Evaluated once at class load from LauncherPaths.getBaseDir(); new APK downloads started by
     * this screen are written here.
     */
    static final String PACKAGE_DOWNLOAD_DIR = LauncherPaths.getBaseDir() + "/market/downloads/";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// Android requires window features to be requested before content is added, so this must
    	// stay ahead of setContentView.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.download_layout); 
        
        // 小屏适配
        if (DisplayUtils.isSmallScreen()) {
            // The margins are edited on the views' existing LayoutParams while still in onCreate,
            // before the first layout pass. The casts expect these views to sit in RelativeLayout
            // or margin-capable parents and will throw ClassCastException otherwise.
            RelativeLayout midTip = (RelativeLayout) this.findViewById(R.id.mid_tip);
            RelativeLayout.LayoutParams layout1 = (RelativeLayout.LayoutParams) midTip.getLayoutParams();
		    layout1.setMargins(DisplayUtils.dipToPx(this, 15), DisplayUtils.dipToPx(this, 40), DisplayUtils.dipToPx(this, 10), 0);
		    
		    ImageView img = (ImageView) this.findViewById(R.id.photo);
		    ViewGroup.MarginLayoutParams layout2 = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
		    layout2.setMargins(0, DisplayUtils.dipToPx(this, 20), DisplayUtils.dipToPx(this, 15), 0);
		    
		    RelativeLayout downBt = (RelativeLayout) this.findViewById(R.id.download_bt);
		    RelativeLayout.LayoutParams layout3 = (RelativeLayout.LayoutParams) downBt.getLayoutParams();
		    layout3.setMargins(0, 0, 0, DisplayUtils.dipToPx(this, 10));
        }
        
        // Runs on its own thread so onCreate does not wait for the statistics call; the key is
        // TONGJI_COCO_CALENDAR followed by DESK_VERSION.
        new Thread(new Runnable(){
            public void run() {
                CommUtil.tongji(CalendarRecommend.this,
                        CommConstant.TONGJI_COCO_CALENDAR + CDesktopController.DESK_VERSION);
            }
        }).start();
        
        RelativeLayout switchBtn = (RelativeLayout)this.findViewById(R.id.switch_layout);
        switchBtn.setOnClickListener(new android.view.View.OnClickListener() {

			
			public void onClick(View view) {
			    // commit writes synchronously before finish(), so the false flag is stored by the
			    // time the screen closes.
			    Editor notify_spf = getSharedPreferences("hilauncher_notify",
                MODE_PRIVATE).edit();
	            notify_spf.putBoolean("notify_bar_switch", false);
	            notify_spf.commit();
				finish();
				
			}
		});
    	
    	RelativeLayout download = (RelativeLayout)this.findViewById(R.id.download_bt);
		download.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View view) {
				// The lookup and any enqueue run off the UI thread, with a fresh
				// DownloadInfoManager on each click; repeated taps each start their own thread.
				new Thread(new Runnable(){
					public void run() {
						DownloadInfoManager infoManager = new DownloadInfoManager(CalendarRecommend.this);
						BaseDownloadInfo info = infoManager
								.getDownloadInfo(PKG_365);
						if (info != null) {
							// Paused and failed downloads both restart via startDownload. A finished
							// file is installed only when needed. Any other state does nothing, but the
							// screen still closes.
							switch (info.getState()) {
							case BaseDownloadInfo.STATE_PAUSE:
							case BaseDownloadInfo.STATE_FAILED:
								info.startDownload(CalendarRecommend.this);
								break;
							case BaseDownloadInfo.STATE_FINISHED:
								// 已下载完成，未安装则安装
								String PI = info
										.getApkPackageName(CalendarRecommend.this);
								if (!StringUtil.isEmpty((CharSequence) PI)) {
									// Install happens only when the APK's package name is
									// non-empty, its version code is not -1, and that exact
									// version is not already installed; otherwise the finished
									// file is left alone.
									if (info.getApkVersionCode(CalendarRecommend.this) != -1) {
										if (!IntentUtils
												.isVersionInstalled(CalendarRecommend.this,
														PI,
														info.getApkVersionCode(CalendarRecommend.this))) {
											ApkInstaller2.install(
													CalendarRecommend.this,
													new File(info.getFilePath()));
										}
									}
								}
						
								break;
							}
							
							finish();

						} else {
							// When no record exists, a new one is built. The same literal 115
							// passed to getDownloadUrl is also stored as the
							// "app_analysis_key_flag" extra.
							String downloadUrl = DownloadPathManager.getDownloadUrl(CalendarRecommend.this, PKG_365, null, 115);
							
							// The record is keyed by PKG_365 and saved as "com.when.coco.apk" in
							// PACKAGE_DOWNLOAD_DIR, labelled with R.string.notify_app_name and
							// given an empty thumbnail.
							BaseDownloadInfo downloadInfo = new BaseDownloadInfo(
									PKG_365,
									DownloadFileType.FILE_APK.getId(),
									downloadUrl,
									CalendarRecommend.this.getResources()
											.getString(R.string.notify_app_name),
									PACKAGE_DOWNLOAD_DIR,
									PKG_365 + ".apk", "");
							downloadInfo.putExtra("app_analysis_key_flag", String.valueOf(115));
							// Only queues the task; the screen closes right away without waiting
							// for the download.
							infoManager.addDownload(downloadInfo);
							
							finish();
						}
					}
				}).start();
				
			}
		});
    }
}
