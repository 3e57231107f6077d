package com.baidu.dx.personalize.theme.shop.shop3.data;

import android.text.TextUtils;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.data.ThemeLoadResult;
import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.io.File;
import java.util.ArrayList;

/**
 * What the theme detail screen asks of the shop: a theme's details, the
 * themes of the same author, and its pictures saved into the shop's picture folder.
 */
public class ThemeRepository {

	/** Saves the picture at url under ThemeShopHelper.PIC_DIR (a file already there is kept). */
	public static boolean loadImage(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		String path = ShopConfig.getCachedFilePath(url, ThemeShopHelper.PIC_DIR);
		return new File(path).exists() || BitmapUtil.downloadBitmap(url, path);
	}

	/** The theme's details, asked of the server; null when it can't be reached. */
	public static ThemeInfo fetchTheme(String themeId) {
		if (themeId == null)
			return null;
		ThemeLoadResult result = ThemeDataLoader.loadThemeDetail(ThemeShopHelper.getContext(), themeId);
		return result == null ? null : (ThemeInfo) result.data;
	}

	/** The first page of the author's themes (the theme themeId itself left out). */
	public static ShopListState getThemeList(String themeId, String author) {
		ShopListState state = new ShopListState();
		ArrayList items = new ArrayList();
		if (!TextUtils.isEmpty(author)) {
			ShopItemDetail page = ThemeDataLoader.loadAuthorThemes(ThemeShopHelper.getContext(), author, 1, 12);
			if (page != null && page.items != null) {
				for (Object o : page.items) {
					if (o instanceof com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem
							&& themeId != null
							&& themeId.equals(((com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem) o).getId()))
						continue;
					items.add(o);
				}
			}
		}
		state.setItems(items);
		return state;
	}
}
