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
import java.util.HashMap;
import java.util.Map;

/**
 * What the theme detail screen asks of the shop: a theme's details (kept once fetched), the
 * themes of the same author, and its pictures saved into the shop's picture folder.
 */
public class ThemeRepository {

	private static final Map<String, ThemeInfo> details = new HashMap<String, ThemeInfo>();

	/** Saves the picture at url under ThemeShopHelper.PIC_DIR (a file already there is kept). */
	public static boolean loadImage(String url) {
		if (TextUtils.isEmpty(url))
			return false;
		String path = ShopConfig.getCachedFilePath(url, ThemeShopHelper.PIC_DIR);
		return new File(path).exists() || BitmapUtil.downloadBitmap(url, path);
	}

	/**
	 * The theme's details; with refresh false a copy fetched before is answered, with refresh
	 * true they are asked of the server again. Null when the server can't be reached.
	 */
	public static ThemeInfo fetchTheme(String themeId, boolean refresh) {
		if (themeId == null)
			return null;
		synchronized (details) {
			ThemeInfo kept = details.get(themeId);
			if (kept != null && !refresh)
				return kept;
		}
		ThemeLoadResult result = ThemeDataLoader.loadThemeDetail(ThemeShopHelper.getContext(), themeId);
		ThemeInfo theme = result == null ? null : (ThemeInfo) result.data;
		if (theme != null) {
			synchronized (details) {
				details.put(themeId, theme);
			}
		}
		return theme;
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
