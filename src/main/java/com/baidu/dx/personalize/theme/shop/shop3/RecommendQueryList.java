package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

/**
 * The shop's front-page recommendation (banner tags and themes, in the server's order), fetched
 * when the shop opens and kept for the rest of the run.
 */
public class RecommendQueryList {

	private static final RecommendQueryList instance = new RecommendQueryList();

	private ShopItemDetail recommend;

	public static RecommendQueryList instance() {
		return instance;
	}

	/** The recommendation, loaded now if not kept yet or if refresh; null while unreachable. */
	public synchronized ShopItemDetail getThemeRecommendListDetailedLabelOrder(Context context, boolean refresh) {
		if (recommend == null || refresh) {
			ShopItemDetail loaded = ThemeDataLoader.loadRecommendThemes(context);
			if (loaded.getInfo().isSuccess())
				recommend = loaded;
		}
		return recommend;
	}
}
