/*
 * Asks a version service whether a newer build exists and turns the answer into user feedback.
 * requestUpdate builds a query with buildCheckUrl, fetches an XML document and reads its code tag.
 * It fills an UpdateResult with resultCode 0 for no network, 1 for a fetch or server error, 2 for
 * no newer version, or 3 for a newer version with its version, file, content and smartUpdateType.
 * UpdateResultListener maps each code to a message, a waiting download or an update dialog, and
 * all UI work is posted to the handler given to the singleton on its first getInstance.
 * checkAndInstallUpdate is a separate synchronous path that, when a newer version exists, goes
 * straight to installOrDownloadApk.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.framework.net.XmlHttpRequest;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.NotificationUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.SoftUpdater;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;
import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateInfo;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class UpdateChecker implements SoftUpdater{

	private static UpdateChecker instance;
	
	private Handler handler;
	private Context context;
	
	/**
	 * The first call fixes context and handler. Later calls return the same instance and ignore
	 * their arguments. A null handler makes every post in this class a no-op.
	 */
	public static UpdateChecker getInstance(Context context, Handler handler){
		synchronized(UpdateChecker.class){
			if(instance == null) instance = new UpdateChecker(context, handler);
			return instance;
		}
	}
	
	private UpdateChecker(Context context, Handler handler){
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	public void checkUpdate(boolean showMessages){
		// showMessages sets both the listener's behaviour and the Ismanual query parameter sent to
		// the server.
		requestUpdate(this.context, new UpdateResultListener(this.context, showMessages), showMessages);
	}

	private final int typeSilent = 1;
	private final int typeManual = 2;
	
	/**
	 * version, content, fileName and smartUpdateType are filled in only when resultCode is 3.
	 */
	public static class UpdateResult{
		public int resultCode;
		public String version;
		public String content;
		public String fileName;
		public int smartUpdateType;
	}
	
	public interface UpdateCallback{
		public void onResult(UpdateResult result);
	}
	
	/**
	 * 软件更新结果监听
	 */
	public class UpdateResultListener implements UpdateCallback{
		
		private Context context;
		private boolean showMessages;
		
		public UpdateResultListener(Context context, boolean showMessages){
			this.showMessages = showMessages;
			this.context = context;
		}
		
		@Override
		public void onResult(UpdateResult result) {
			switch(result.resultCode){
			case 0:
				// For codes 0 to 2, a message appears only on a manual check with a handler
				// present, so silent checks stay quiet.
				if (handler != null && showMessages){
					showMessage(context, com.daldato.dxhome.R.string.soft_update_http_exception);
				}
				break;
			case 1:
				if (handler != null && showMessages){
					showMessage(context, com.daldato.dxhome.R.string.soft_update_http_busy);
				}
				break;
			case 2:
				if (handler != null && showMessages){
					showMessage(context, com.daldato.dxhome.R.string.soft_update_not_found_new_version);
				}
				break;
			case 3:
				// A manual check waits for the download, and any exception from that falls back to
				// the busy message. A silent check posts the update dialog instead.
				if(showMessages){
					try {
						downloadAndWait(context, typeManual, result.version, result.fileName, result.content);
					} catch (Exception e) {
						e.printStackTrace();
						showMessage(context, com.daldato.dxhome.R.string.soft_update_http_busy);
					}
				}else{
					showUpdateDialog(context, result);
				}
				break;
			}
		}
	}
	
	/**
	 * The result is dropped when handler, callback or result is null. With no handler, only code 0
	 * ever reaches the callback, because requestUpdate calls it directly.
	 */
	private void postResult(final UpdateCallback callback, final UpdateResult result){
		if(handler != null && callback != null && result != null){
			handler.post(new PostResultRunnable(this, callback, result));
		}
	}
	
	private String baseUrl = "https://versioncheck.example/";

	private String updateUrl = baseUrl + "index.ashx";

	/**
	 * 应用编号
	 */
	private int softId = 106;
	
	private void requestUpdate(final Context context, final UpdateCallback callback, boolean showMessages) {
		final UpdateResult result = new UpdateResult();
		
		/*判断是否有网络*/
		if(!BuildUtils.isNetworkAvailable(context)){
			result.resultCode = 0;
			// Code 0 is delivered on the calling thread, not posted to the handler like the other
			// codes.
			callback.onResult(result);
		}else{
			String currentVersion = BuildUtils.getVersionName(context);
            int currentVersionCode = BuildUtils.getVersionCode(context);
			
			String softUrl = buildCheckUrl(currentVersion, currentVersionCode, showMessages);  
            
			XmlHttpRequest updateHttp = new XmlHttpRequest(softUrl);
			Document doc = null;
			try {
				// Every exception from getDocument is caught and logged, leaving doc null, which
				// yields code 1.
				doc = updateHttp.getDocument();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (doc == null) {
				result.resultCode = 1;
				postResult(callback, result);
			}else {
				// The detection time is stored whenever a document arrives, even if its code later
				// turns out to be an error.
				LauncherPrefs.getInstance().setLastDetectUpgradeTime(System.currentTimeMillis());
				String code = UpdateXmlParser.getTagValue(doc, "code");
				// Server code "0" offers a version and "9" means none. An empty or any other value
				// becomes 1.
				if (StringUtil.isEmpty((CharSequence)code)) {
					result.resultCode = 1;
					postResult(callback, result);
				}else if ("0".equals(code)) {
					String version = UpdateXmlParser.getTagValue(doc, "version");

					// Only the version names are compared here. A server reply of "0" with a
					// version that is not newer still yields code 2.
					if (BuildUtils.isNewerVersion(version, currentVersion)) {
						LauncherPrefs.getInstance().setNewVersion(version);
						String fileName = UpdateXmlParser.getTagValue(doc, "file");
						String content = UpdateXmlParser.getTagValue(doc, "content");

						result.smartUpdateType = parseSmartUpdateType(doc);
						result.resultCode = 3;	
						result.content = content;
						result.version = version;
						result.fileName = fileName;
					} else {
						result.resultCode = 2;
					}
					postResult(callback, result);
				}else if ("9".equals(code)) {
					result.resultCode = 2;
					postResult(callback, result);
				}else {
					result.resultCode = 1;
					postResult(callback, result);
				}
			}
		}
	}
	
	/**
	 * 获取智能升级类型;
	 * */
	private int parseSmartUpdateType(Document doc){
		// Returns 1 or 2 as sent. A missing, unparsable or other value gives 0; for example, "3"
		// and "x" both give 0.
		int type = 0;
		
		try{
			String val = UpdateXmlParser.getTagValue(doc, "smartUpdateType");
			if(!StringUtil.isEmpty((CharSequence)val)){
				type = Integer.parseInt(val);
				if(type != 1 && type != 2) type = 0;
			}
		}catch(NumberFormatException e){
			
		}
		return type;
	}
	
	/**
	 * Posting keeps the display on the handler's thread; nothing is shown when there is no
	 * handler.
	 */
	private void showMessage(final Context context, final int resId){
		if (handler != null) {
			handler.post(new ShowMessageRunnable(this, context, resId));
		}
	}
	
	private void showUpdateDialog(final Context context, final UpdateResult result){
		if(handler != null){
			handler.post(new UpdateCheckTask(this, result, context));
		}
	}
	
	/**
	 * Both fields are package-visible so posted runnables can reach them. waiting is volatile so a
	 * write from another thread is seen by the polling loop in downloadAndWait.
	 */
	ProgressDialog progressDialog;
	volatile boolean waiting = false;
	
	private void downloadAndWait(Context context, int type, String version, String fileName, String content) throws Exception{
		if(handler != null){
			long start = System.currentTimeMillis();

			/*开始等待下载*/
			waiting = true;
			handler.post(new WaitDownloadRunnable(this, type, context, version, fileName, content));
			// Waits only off the handler's thread: there the posted runnable runs after this returns.
			while(waiting && Looper.myLooper() != handler.getLooper()){
				long end = System.currentTimeMillis();
				if(end - start > 5 * 1000){
					waiting = false;
					
					if(progressDialog != null && handler != null){
						handler.post(new DismissProgressRunnable(this));
					}
				}
			}
		}
	}
	
	void notifyUpdate(Context context, UpdateResult result, SmartUpdateInfo updateInfo){
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification;
		// Below API 16 the deprecated constructor path is used. From 16 up, NotificationUtil
		// builds the notification, falling back to that path if it throws.
		if(Build.VERSION.SDK_INT < 16){
			notification = buildNotification(context, result, updateInfo);
		}else{
			try {
				notification = NotificationUtil.buildUpdateNotification(context, result, updateInfo, R.string.application_name);
			} catch (Exception e) {
				e.printStackTrace();
				notification = buildNotification(context, result, updateInfo);
			}
		}
		// The id is the application_name resource id, so each new update notification replaces the
		// previous one.
		notiManager.notify(R.string.application_name, notification);
		StatisticsReporter.submitEventLabel(context, 14071503, "");
	}
	
	@SuppressWarnings("deprecation")
	private Notification buildNotification(Context context, UpdateResult result, SmartUpdateInfo updateInfo){
		Notification notification = new Notification(R.drawable.logo_mini, context.getString(com.daldato.dxhome.R.string.soft_update_notify_content, result.version), System.currentTimeMillis());
		// Request code 0 with FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take
		// the extras of the latest result.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, buildDialogIntent(context, result.fileName, result.version, result.content, updateInfo), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, context.getResources().getString(R.string.application_name),
							   context.getString(com.daldato.dxhome.R.string.soft_update_notify_content, result.version), contentIntent);
		return notification;
	}
	
	/**
	 * "soft_url" holds the server's file value. smart_update_info is added only when present,
	 * while startUpdateDialog adds it even when null and uses setFlags instead of addFlags.
	 */
	public static Intent buildDialogIntent(Context ctx, String fileName, String version, String content, SmartUpdateInfo updateInfo){
		Intent intent = new Intent(ctx, SoftUpdateDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("soft_url",fileName);
		bundle.putString("new_version", version);
		bundle.putString("content", content);
		if(updateInfo != null){
			bundle.putSerializable("smart_update_info", updateInfo);
		}
		intent.putExtras(bundle);
		return intent;
	}
	
	/**
	 * 启动更新对话框
	 * 
	 * @param context
	 * @param version
	 * @param url
	 * @param content
	 * @param updateInfo
	 */
	final void startUpdateDialog(Context context, String version, String url, String content, SmartUpdateInfo updateInfo){

	    Intent intent = new Intent(context, SoftUpdateDialog.class);
	    Bundle bundle = new Bundle();
	    bundle.putString("soft_url", url);
	    bundle.putString("new_version", version);
	    bundle.putString("content", content);
	    bundle.putSerializable("smart_update_info", updateInfo);
	    
	    intent.putExtras(bundle);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent); 
	}

    /**
     * The query fields are appended in a fixed order. The phone model and manufacturer go through
     * StringUtil.encode, and the firmware version is appended as returned.
     */
    private String buildCheckUrl(String version,int versionCode,boolean manualCheck){
        StringBuffer sbUrl = new StringBuffer(updateUrl);
        XmlHttpRequest.appendParam(sbUrl, "mt", "4");
        XmlHttpRequest.appendParam(sbUrl, "qt", "1502");
        XmlHttpRequest.appendParam(sbUrl, "fwversion", "ALL");
        XmlHttpRequest.appendParam(sbUrl, "version", version);
        XmlHttpRequest.appendParam(sbUrl, "versioncode", versionCode+"");
        XmlHttpRequest.appendParam(sbUrl, "softid", softId + "");
        XmlHttpRequest.appendParam(sbUrl, "branch", "1");
        XmlHttpRequest.appendParam(sbUrl, "Ismanual", (manualCheck?1:0)+"");
        XmlHttpRequest.appendParam(sbUrl, "Supfirm", BuildUtils.getFirmwareVersion() );
        XmlHttpRequest.appendParam(sbUrl, "SupPhone", StringUtil.encode(BuildUtils.getPhoneModel()));
        XmlHttpRequest.appendParam(sbUrl, "Company", StringUtil.encode(BuildUtils.getManufacturer()));
        return sbUrl.toString();
    }
	
	/**
	 * Runs the network request on the calling thread with Ismanual set to 0, and any exception
	 * shows the busy message. Both code "0" and code "9" clear the new-version flag.
	 */
	public void checkAndInstallUpdate() {
		final Context context = this.context;
        try {
            /*判断是否有网络*/
            if(!BuildUtils.isNetworkAvailable(context)){
                showMessage(context, com.daldato.dxhome.R.string.soft_update_http_exception);
            }else{

                String currentVersion = BuildUtils.getVersionName(context);
                int currentVersionCode = BuildUtils.getVersionCode(context);

                String softUrl = buildCheckUrl(currentVersion, currentVersionCode, false);

                XmlHttpRequest updateHttp = new XmlHttpRequest(softUrl);
                Document doc = updateHttp.getDocument();

                if (doc == null) {
                    showMessage(context, com.daldato.dxhome.R.string.soft_update_http_busy);
                } else {
                    String code = UpdateXmlParser.getTagValue(doc, "code");
                    if (StringUtil.isEmpty((CharSequence)code)) {
                        showMessage(context, com.daldato.dxhome.R.string.soft_update_http_busy);
                    }else if ("0".equals(code)) {//有更新
                        ConfigPreferences prefs=ConfigPreferences.getInstance();
                        prefs.setNewVersionFlag(false);
                        if(hasNewVersion(doc, currentVersionCode, currentVersion)) {
                            String fileName = UpdateXmlParser.getTagValue(doc, "file");
                            installOrDownloadApk(context, fileName);
                        }else{
                            showMessage(context, com.daldato.dxhome.R.string.soft_update_not_found_new_version);
                        }
                    } else if ("9".equals(code)) {//无更新
                        ConfigPreferences prefs=ConfigPreferences.getInstance();
                        prefs.setNewVersionFlag(false);
                        showMessage(context, com.daldato.dxhome.R.string.soft_update_not_found_new_version);
                    } else {
                        showMessage(context, com.daldato.dxhome.R.string.soft_update_http_busy);
                    }
                }
            }

        } catch (Exception e) {
        	showMessage(context, com.daldato.dxhome.R.string.soft_update_http_busy);
            e.printStackTrace();
        }
	}
	
	/**
	 * 安装或者后台下载apk
	 * @param context
	 * @param fileName
	 */
	public void installOrDownloadApk(Context context, String fileName){

		
		// apkName is the text between the last "/" and the last ".apk"; for example, "dir/new.apk"
		// gives "new". If either marker is missing, the cant_connect message is shown instead.
		int beginIndex = fileName.lastIndexOf("/");
		int endIndex = fileName.lastIndexOf(".apk");
		if(beginIndex != -1 && endIndex != -1){
			String apkName = fileName.substring(beginIndex + 1, endIndex);
			File apkFile = new File(ThemeDataManager.DOWNLOAD_DIR + apkName);

			// An existing file that ApkInstaller2 accepts is installed at once. Otherwise a
			// download is queued with fileName serving as both its identifier and its address.
			if(apkFile.exists() && ApkInstaller2.isValidApk(context, apkFile.getAbsolutePath())){
				ApkInstaller2.install(context, apkFile);
			}else{
				BaseDownloadInfo downInfo = new BaseDownloadInfo(fileName, DownloadFileType.FILE_APK.getId(), 
								fileName, context.getString(R.string.application_name), 
								LauncherPaths.APK_DOWNLOAD_DIR, apkName, "drawable:logo");
				DownloadManager.getInstance().addDownload(downInfo, null);
			}
		}else{
			showMessage(context, com.daldato.dxhome.R.string.soft_update_cant_connect);
		}
	}
	
	/**
	 * 比较并检测是否有新版本
	 * @param doc
	 * @param currentVersionCode 
	 * @param currentVersion 
	 * @return
	 */
	private boolean hasNewVersion(Document doc, int currentVersionCode, String currentVersion) {
		// A larger integer versionCode decides at once: server 120 against current 118 returns
		// true. An equal or smaller code, a missing value or an unparsable value falls back to
		// comparing version names.
		String versionCode = UpdateXmlParser.getTagValue(doc, "versionCode");// 从服务器端抓取整型版本号
		if (!TextUtils.isEmpty(versionCode)){
			try {
				int code = Integer.parseInt(versionCode);
				if(code > currentVersionCode){
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		String version = UpdateXmlParser.getTagValue(doc, "version");
		return BuildUtils.isNewerVersion(version, currentVersion);
	}
}
