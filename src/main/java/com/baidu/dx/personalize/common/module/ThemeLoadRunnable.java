/*
 * Fills the detail page on the UI thread from a loaded module. It stores the module in
 * activity.theme, reads the module's installed local id and refreshes the download button and text
 * views. It then loads the first image and starts the related-theme load.
 */
package com.baidu.dx.personalize.common.module;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ModuleInfo;
import com.baidu.dx.personalize.theme.data.ThemeLoadResult;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.common.FormatUtils;

class ThemeLoadRunnable implements Runnable {

	final ThemeLoadResult themeResult;
	final ThemeShopV6ModuleDetailActivity activity;

	ThemeLoadRunnable(ThemeShopV6ModuleDetailActivity activity,
			ThemeLoadResult themeResult) {
		this.activity = activity;
		this.themeResult = themeResult;
	}

	@Override
	public void run() {
		activity.theme = (ModuleInfo) themeResult.data;
		// With no module, theme stays null, so the activity keeps ignoring every click except
		// back.
		if (activity.theme == null) {
			return;
		}
		// Later passed as the entry id when the module is applied.
		activity.theme.source = "widget" + "@" + "lockscreen";
		// Null when no local copy exists, which makes updateDownloadUi show the download text.
		activity.installedThemeId = DownloadTaskDao.getInstance(
				activity.getApplicationContext()).getLocalThemeId(
				activity.theme.getId());
		activity.updateDownloadUi();

		// set module data
		activity.titleText.setText(activity.theme.title);
		activity.authorSizeText.setText(activity.getString(
				R.string.theme_shop_v2_theme_detail_author_text,
				activity.theme.author)
				+ "  |  "
				+ activity.getString(
						R.string.theme_shop_v2_theme_detail_author_size,
						FormatUtils.formatFileSize(activity.theme.size)));
		activity.descText.setText(activity.theme.description);
		// load image
		if (activity.theme.imageUrls == null) {
			// Without an image list no image is loaded, but the related theme is still fetched.
			activity.reloadThemeDetail(activity.theme);
			return;
		}
		if (activity.theme.imageUrls.size() == 0) {
			// An empty list gets the fallback image so index 0 below exists.
			activity.theme.imageUrls.add(activity.theme.fallbackImage);
		}
		activity.imageLoader.loadImage((String) activity.theme.imageUrls.get(0),
				new ThemeImageCallback(this));

		activity.reloadThemeDetail(activity.theme);
	}
}
