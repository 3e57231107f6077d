/*
 * Builds the theme shop's five-tab screen. It inflates a layout holding a lazy view pager and a
 * tab strip, then adds pages for daily recommendations, hot rankings, new themes, categories and
 * local themes, in that order. The tabs are titled from tabTitleIds in the same order. Each page
 * getter creates its view once, caches it in a field, and sets an ID and, for the list pages, the
 * query parameters. The local tab sits at index 4, and both the constructor and isLocalTabSelected
 * rely on that.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.localtheme.LocalThemeManagerView;
import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;
import com.baidu.dx.personalize.theme.shop.shop3.data.RankingSubType;
import com.baidu.dx.personalize.theme.shop.shop3.data.RankingType;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;

import java.util.HashMap;

/**
 * 主题商店标签容器
 */
public class ThemeTabLazyView extends CommonAppView {

	public MyPhoneViewPagerTab pagerTab;
	public MyPhoneLazyViewPager pager;
	public View dailyRecommendView;
	private View newThemeView;
	private View hotView;
	private View categoryView;
	private View localView;
	/**
	 * Tab title resources, one per page, in the same order the pages are added to the pager;
	 * reordering one list without the other mislabels the tabs.
	 */
	private final int[] tabTitleIds = {R.string.theme_shop_v2_recommend, R.string.theme_shop_v2_daily_tab_hot, R.string.theme_shop_v2_daily_tab_new, R.string.theme_shop_v2_classify, R.string.theme_shop_v2_local};
	/**
	 * When true, the screen opens on the local tab, and the local view loads its themes as soon as
	 * it is created.
	 */
	private boolean showLocalFirst;
	/** The import of a theme file picked from the menu, while it runs (cancelled with its dialog). */
	public android.os.AsyncTask addaptThemeFileTask;
	private Context context;

	public ThemeTabLazyView(Context ctx, boolean showLocalFirst) {
		super(ctx);
		this.showLocalFirst = showLocalFirst;
		this.context = ctx;
		inflateLayout(R.layout.theme_shop_v2_theme_recommended_viewpager);

		// The pager must be found before the pages are built, because getDailyRecommendView hands
		// it to the recommendation view.
		pager = (MyPhoneLazyViewPager) findViewById(R.id.pager);

		pager.addView(getDailyRecommendView());
		pager.addView(getHotView());
		pager.addView(getNewThemeView());
		pager.addView(getCategoryView());
		pager.addView(getLocalView());

		pagerTab = (MyPhoneViewPagerTab) findViewById(R.id.pagertab);

		pagerTab.setTitles(
				new String[] {
						ctx.getResources()
								.getString(
										tabTitleIds[0]),
						ctx.getResources()
								.getString(
										tabTitleIds[1]),
						ctx.getResources()
								.getString(
										tabTitleIds[2]),
						ctx.getResources()
								.getString(
										tabTitleIds[3]),
						ctx.getResources()
								.getString(
										tabTitleIds[4]) });
		// The pager and the tab strip are linked in both directions.
		pagerTab.setViewPager(pager);
		pager.setTab(pagerTab);
		
		// Index 4 is the local page, the fifth one added above; screen and tab are set together so
		// the strip matches the page shown.
		if(showLocalFirst){
			pager.setCurrentScreen(4);
			pagerTab.setCurrentTab(4);
		}else{
			pager.setCurrentScreen(0);
			pagerTab.setCurrentTab(0);
		}

	}

	private View getLocalView() {
		if (localView != null) {
			return localView;
		}
		localView = new LocalThemeManagerView(context);
		localView.setId(R.id.theme_local_view);
		// Only the local-first case loads themes here; otherwise this class starts no load for the
		// local view.
		if(showLocalFirst) {
			((LocalThemeManagerView)localView).loadThemes();
		}
		return localView;
	}

	private View getCategoryView() {
		if (categoryView != null) {
			return categoryView;
		}
		categoryView = new ThemeShopV2ForCategoryView(context);
		categoryView.setId(R.id.theme_classify_view);
		return categoryView;
	}

	private View getHotView() {
		if (hotView != null) {
			return hotView;
		}
		hotView = new ThemeShopV2ForRankingView(context);
		hotView.setId(R.id.theme_hot_view);
		// The tab opens on the free weekly ranking.
		HashMap params = new HashMap();
		params.put("type", Integer.valueOf(ShopCategory.RANKING.getIndex()));
		params.put("ranking_theme_first_type", Integer.valueOf(RankingType.FREE.getIndex()));
		params.put("ranking_theme_second_type", Integer.valueOf(RankingSubType.WEEKLY.getIndex()));
		((ThemeShopV2ForRankingView) hotView).setParams(params);
		return hotView;
	}

	@Override
	public void inflateLayout(int resLayoutId) {
		LayoutInflater.from(getContext()).inflate(resLayoutId, this);
	}

	public View getNewThemeView() {
		if (newThemeView != null) {
			return newThemeView;
		}
		newThemeView = new ThemeShopV2ForThemeList(context);
		newThemeView.setId(R.id.daily_recomment_new);
		// The tab lists the newest themes.
		HashMap params = new HashMap();
		// This map carries only the category; the pager's load for this page also adds a name.
		params.put("type", Integer.valueOf(ShopCategory.NEW.getIndex()));
		((ThemeShopV2ForThemeList) newThemeView).setParams(params);
		return newThemeView;
	}

	public View getDailyRecommendView() {
		if (dailyRecommendView != null) {
			return dailyRecommendView;
		}
		// The parameter map passed to bindView is left empty.
		HashMap params = new HashMap();
		dailyRecommendView = new ThemeShopV6ForDailyRecomment(context);
		dailyRecommendView.setId(R.id.daily_recomment_dailyrecomment);
		((ThemeShopV6ForDailyRecomment) dailyRecommendView).bindView(params, pager);
		return dailyRecommendView;
	}
	
	public boolean isLocalTabSelected(){
		try {
			// Any exception from the tab strip is printed and treated as not selected.
			if(pagerTab != null && pagerTab.getCurrentTab() == 4){
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
