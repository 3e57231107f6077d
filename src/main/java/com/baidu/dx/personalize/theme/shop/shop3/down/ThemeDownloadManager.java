/*
 * Entry point for getting a theme from the shop. It checks storage and any existing download
 * record, adds device query parameters to server-script URLs, then takes the paid path or the
 * free-only path. Paid themes go to a buy dialog and market page; free ones start DownloadService
 * with the theme details as intent extras. The static pendingMap links each requested download URL
 * to its compressed poster URL, and DownloadThread re-keys it once the file lands.
 */
package com.baidu.dx.personalize.theme.shop.shop3.down;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.DeviceUtil;
import com.baidu.dx.personalize.theme.shop.ShopHelper;
import com.baidu.dx.personalize.theme.shop.ShopUtil;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.baidu.dx.personalize.theme.shop.shop3.db.ThemeDownloadDao;
import com.baidu.dx.personalize.theme.shop.shop3.db.ThemeDownloadRecord;
import com.baidu.dx.personalize.theme.shop.shop3.model.ExtendedThemeItem;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.util.MessageUtil;
import com.nd.hilauncherdev.framework.DialogFactory;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.kitset.util.TelephoneUtil;

import java.util.HashMap;

/**
 * 主题管理入口类
 * 
 */
public final class ThemeDownloadManager {
	/**
	 * Shared with DownloadThread: keyed by download URL until the file is downloaded, then by
	 * local file path.
	 */
	public static HashMap<String, String> pendingMap = new HashMap<String, String>();
	Context context;
	ThemeItem theme;
	/**
	 * -1 means unset; the placeid extra is sent only for other values.
	 */
	private int placeId = -1;
	private com.nd.hilauncherdev.analytics.PositionInfo posInfo;

	public void setPosInfo(com.nd.hilauncherdev.analytics.PositionInfo posInfo) {
		this.posInfo = posInfo;
	}

	public void setPlaceId(int id) {
		placeId = id;
	}

	/**
	 * Returns true when an existing record settles the request. Status 3 applies the installed
	 * theme by app name, or reports it still installing when no name is found. Status 1 reports it
	 * as queued or downloading. Any other status, no record, or an exception lets a new download
	 * go ahead.
	 */
	private boolean handleExistingTask() {
		try {
			ThemeDownloadRecord record = ThemeDownloadDao.getInstance(context).findById(
					theme.getId());
			if (record != null) {
				if (record.status == 3) {
					String appName = record.appName;
					// An empty stored app name falls back to a lookup by theme id; only a null
					// result counts as still installing.
					if (appName == null || "".equals(appName))
						appName = ThemeDownloadDao.getInstance(context)
								.getAppName(context, record.id);

					if (appName == null) {
						MessageUtil.showToast(
								context,
								R.string.theme_shop_v2_theme_detail_installing_txt);
						return true;
					} else {
						ShopHelper.showToast(ShopHelper.getString(R.string.tab1_apply_theme));
						ThemeShopV3LauncherExAPI.sendApplyRequestWithName(context,
								appName, record.name, record.id);
						return true;
					}
				} else if (record.status == 1) {
					if (DownloadService
							.isWaiting(record.url))
						ShopHelper.showToast(ShopHelper
								.getString(R.string.theme_wait_for_downloading));
					else
						ShopHelper.showToast(ShopHelper.getString(R.string.txt_downloading));
					return true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Keeps the context and theme in fields because the dialog listeners call back into this
	 * instance and read them.
	 */
	public void startDownload(Context ctx, ThemeItem theme) {
		this.context = ctx;
		this.theme = theme;

		if (!ShopUtil.isSdCardAvailable()) {
			Toast.makeText(context, R.string.sdcard_unfound_msg, Toast.LENGTH_SHORT).show();
			return;
		}

		if (this.theme == null) {
			Toast.makeText(context,
					R.string.theme_fetch_loading,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The URL may be null when the theme only has a market URL.
		String url = this.theme.getDownloadUrl();
		if (handleExistingTask()) {
			return;
		}

		// Only .aspx and .ashx links get device parameters, each added only if its "&name" is
		// absent. For example, "a.aspx?id=5" gains &imei, &tfv=40000, &DivideVersion, &supfirm and
		// &chl.
		if (url != null && (url.contains(".aspx") || url.contains(".ashx"))) {
			if (url.indexOf("&imei=") == -1)
				url += "&imei=" + DeviceUtil.getImei(this.context);
			if (url.indexOf("&tfv") == -1)
				url += "&tfv=" + 40000;
			if (url.indexOf("&DivideVersion") == -1)
				url += "&DivideVersion="
						+ TelephoneUtil.getDivideVersion(this.context);
			if (url.indexOf("&supfirm") == -1)
				url += "&supfirm=" + TelephoneUtil.getFirmwareVersion();
			if (url.indexOf("&chl") == -1) {
				url += "&chl=" + ChannelUtils.getChannel(this.context);
			}
		}

		// Written back so later steps, which read the URL from the theme, use the extended link.
		this.theme.setDownloadUrl(url);

		if (ShopHelper.isFreeOnly())
			confirmThenDownloadFree();
		else {
			confirmThenDownload();
		}
	}

	private void confirmThenDownload() {
		if (hasOldVersion()) {
			
			DialogFactory.createConfirmDialog(this.context,
					this.context.getString(R.string.down_old),
					this.context.getString(R.string.down_again),
					new DownloadDialogListener(this)).show();
			
		} else
			handleDownloadClick();
	}

	private void confirmThenDownloadFree() {
		if (hasOldVersion()) {
			
			DialogFactory.createConfirmDialog(this.context,
					this.context.getString(R.string.down_old),
					this.context.getString(R.string.down_again),
					new FreeDownloadDialogListener(this)).show();
			 
		} else
			handleFreeDownloadClick();
	}

	/**
	 * Checks run in this order: already downloading, then price, then download URL, then market
	 * URL, with a toast when none applies.
	 */
	final void handleDownloadClick() {
		String key = this.theme.getDownloadUrl();
		if (DownloadService.isDownloading(key)) {
			ShopHelper.showToast(ShopHelper.getString(R.string.txt_downloading));
			return;
		}

		Log.v("ThemeShopV2DownloadManager", "new apt " + key);

		String priceStr = this.theme.getPrice();
		float price = 0.0f;

		// An unparsable or null price leaves 0, so "free" counts as free, while "1.5" opens the
		// buy dialog.
		try {
			price = Float.parseFloat(priceStr);
		} catch (Exception e) {
		}

		String marketUrl = this.theme.getMarketUrl();
		if (price != 0.0f) {
			Dialog dialog = createBuyDialog();
			if (dialog != null)
				dialog.show();
		} else if (!ShopUtil
				.isEmpty(key)) {
			startDownloadService();
		} else {
			if (!ShopUtil
					.isEmpty(marketUrl))
				openMarketUrl();
			else
				ShopHelper.showToast(
						this.context,
						this.context
								.getResources()
								.getString(
										R.string.theme_not_exsit));
		}
	}

	/**
	 * Starts a download only when the price is null, blank or exactly "0"; any other string, such
	 * as "0.00", does nothing and shows no message.
	 */
	final void handleFreeDownloadClick() {
		String key = this.theme.getDownloadUrl();
		if (DownloadService.isDownloading(key)) {
			ShopHelper.showToast(ShopHelper.getString(R.string.txt_downloading));
		} else {
			Log.d("ThemeShopV2DownloadManager", "new apt " + key);

			String priceStr = this.theme.getPrice();
			if ((priceStr == null) || (priceStr.trim().equals("")) || (priceStr.equals("0")))
				startDownloadService();
		}
	}

	private boolean hasOldVersion() {
		return false;
	}

	private Dialog createBuyDialog() {
		int buy = R.array.themeshop_download_theme_operate_type_buy;
		AlertDialog.Builder buidler = new AlertDialog.Builder(context);
		AlertDialog dialog = buidler.setItems(buy,
				new BuyOptionListener(this)).create();
		return dialog;
	}

	/**
	 * Records the poster mapping before starting the service, so the entry exists when
	 * DownloadThread re-keys it on success.
	 */
	private void startDownloadService() {	
		
		// 压缩后的大海报url
		String lpURL = ShopHelper.getCompressedUrl(theme.getLargePosterUrl(), ShopHelper.LARGE_POSTER_SPEC);	
		pendingMap.put(theme.getDownloadUrl(), lpURL);
	
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("count", 1);
		intent.putExtra("url", theme.getDownloadUrl());
		intent.putExtra("id", theme.getId());
		intent.putExtra("title", theme.getName());
		//原始的大海报url
		intent.putExtra("largePostersUrl",theme.getLargePosterUrl());
		intent.putExtra("price", theme.getPrice());
		intent.putExtra("marketUrl", theme.getMarketUrl());
		intent.putExtra("isMassTheme", theme.isMassTheme());
		if (posInfo != null) {
			intent.putExtra("extra_pos",posInfo.pos);
			intent.putExtra("extra_pos_type",posInfo.posType);
			intent.putExtra("extra_pos_type_id",posInfo.posTypeId);
		}
		
		if (theme instanceof ExtendedThemeItem)
		{
			intent.putExtra("version",((ExtendedThemeItem)theme).getVersion());
			intent.putExtra("cid",((ExtendedThemeItem)theme).getCid());
		}
		if (placeId != -1){
			intent.putExtra("placeid", placeId);
		}
		
		// The toast appears as soon as the request is sent, not when the transfer actually begins.
		context.startService(intent);
		ShopHelper.showToast(context, context
				.getString(R.string.txt_start_download_theme));
	}

	/**
	 * Callers check that the market URL is non-empty before calling this.
	 */
	final void openMarketUrl() {
		String url = this.theme.getMarketUrl();
		Intent it = new Intent("android.intent.action.VIEW");
		it.setData(Uri.parse(url));
		this.context.startActivity(it);
	}
}
