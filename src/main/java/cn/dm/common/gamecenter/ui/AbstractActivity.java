package cn.dm.common.gamecenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.dm.common.gamecenter.bean.s2c.S2cGameListAppInfo;
import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;

import com.daldato.launcher.exported.BackClickListener;
import com.daldato.launcher.exported.RequestParams;
import com.daldato.launcher.exported.RequestSender;
import com.daldato.launcher.exported.ResponseParams;

public class AbstractActivity extends Activity {
	public Activity activity;
	public DownLoadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		downloadManager = DownLoadManager.getInstance(activity);
	}

	public void sendRequest(RequestParams request, ResponseParams response) {
		new RequestSender(activity).sendRequest(request, response, activity);
	}
	
	public void sendRequestSilently(RequestParams request, ResponseParams response) {
		new RequestSender(activity).sendRequestSilently(request, response, activity);
	}

	public boolean finishActivity() {
		finish();
		return true;
	}
	
	/**
	 * This is the shared back-button listener for subclass title bars, built with this activity
	 * when the field is initialised.
	 */
	View.OnClickListener backClickListener = new BackClickListener(this);

	public DownloadAppInfo toDownloadAppInfo(S2cGameListAppInfo gameListAppInfo) {
		DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
		downloadAppInfo.setAppId(gameListAppInfo.getId());
		downloadAppInfo.setAppName(gameListAppInfo.getName());
		downloadAppInfo.setAppSize(gameListAppInfo.getSize());
		downloadAppInfo.setDownloadUrl(gameListAppInfo.getApk());
		downloadAppInfo.setPkgName(gameListAppInfo.getPkg());
		downloadAppInfo.setLogoUrl(gameListAppInfo.getIcon());
		// version_code arrives as a string, so "12" becomes 12. Integer.parseInt throws
		// NumberFormatException if the value is null or not a plain integer.
		downloadAppInfo.setVersionCode(Integer.parseInt(gameListAppInfo.getVersion_code()));
		downloadAppInfo.setVersionName(gameListAppInfo.getVersion());
		downloadAppInfo.setRefer(gameListAppInfo.getRefer());
		downloadAppInfo.setTr(gameListAppInfo.getTr());
		downloadAppInfo.setVendor(gameListAppInfo.getVendor());
		// The manager's list is initialised before every lookup. Callers get the record the
		// manager returns, not the one built above.
		downloadManager.initAllDownloadAppInfoList();

		DownloadAppInfo result = downloadManager.checkAndGetDownloadAppInfo(downloadAppInfo);
		return result;
	}
	

}
