/*
 * Loads a page of the theme shop pager when it is asked for, choosing by index which kind of view
 * to expect there: hot ranking, new themes, categories or local themes. Each page is checked with
 * instanceof, so a view of another type at that index is left alone. Data is requested only when
 * the view reports that it needs a reload. Index 0 takes no action, and every call returns true.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.dx.personalize.theme.localtheme.LocalThemeManagerView;
import com.baidu.dx.personalize.theme.shop.shop3.data.RankingSubType;
import com.baidu.dx.personalize.theme.shop.shop3.data.RankingType;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;

import java.util.HashMap;

/**
 * 主题商店viewpager
 */
public class ThemeTabLazyViewPager extends MyPhoneLazyViewPager {

	public ThemeTabLazyViewPager(Context context) {
		super(context);
	}

	public ThemeTabLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeTabLazyViewPager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean loadPage(int item) {

		View itemView = getChildAt(item);
		switch (item) {
		case 0:
			// 每日推荐
			if (itemView instanceof ThemeShopV6ForDailyRecomment) {

				@SuppressWarnings("unused")
				ThemeShopV6ForDailyRecomment dailyRecommentView = (ThemeShopV6ForDailyRecomment) itemView;
			} 
			break;
		case 1:
			// 热门
			if (itemView instanceof ThemeShopV2ForRankingView) {

				ThemeShopV2ForRankingView rankingView = (ThemeShopV2ForRankingView) itemView;
				if (rankingView.isNeedReload()) {
					// Free and weekly, the same ranking the hot tab is given when it is built.
					HashMap params = buildRankingParams(
							RankingType.FREE.getIndex(),
							RankingSubType.WEEKLY.getIndex());
					rankingView.loadData(params); // 外层主题自行处理是否需要加载网络数据
				}
			}
			break;
		case 2:
			// 新品
			if (itemView instanceof ThemeShopV2ForThemeList) {

				ThemeShopV2ForThemeList themeView = (ThemeShopV2ForThemeList) itemView;
				if (themeView.isNeedReload()) {
					HashMap hashMap = new HashMap();
					hashMap.put("type",
							ShopCategory.NEW.getIndex());
					hashMap.put("name", "最新");
					themeView.loadData(hashMap); // 外层主题自行处理是否需要加载网络数据
				}
			}
			break;
		case 3:
			// 分类
			if (itemView instanceof ThemeShopV2ForCategoryView) {

				ThemeShopV2ForCategoryView themeCatagoryView = (ThemeShopV2ForCategoryView) itemView;
				if (themeCatagoryView.isNeedReload()) {
					themeCatagoryView.loadCategories(); // 外层主题自行处理是否需要加载网络数据
				}
			}
			break;
		case 4:
			// 本地
			if (itemView instanceof LocalThemeManagerView) {

				LocalThemeManagerView localView = (LocalThemeManagerView) itemView;
				if (localView.isNeedReload()) {
					localView.loadLocalThemes();
				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Builds the ranking query map. The argument named type fills the first-type key and the one
	 * named first fills the second-type key, so a call with the FREE and WEEKLY indices asks for
	 * the free weekly ranking.
	 */
	private HashMap buildRankingParams(int type, int first) {

		HashMap hashMap = new HashMap();
		hashMap.put("type",
				ShopCategory.RANKING.getIndex());
		hashMap.put("ranking_theme_first_type", type);
		hashMap.put("ranking_theme_second_type",
				first);
		return hashMap;
	}
}
