package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.MyPhoneViewPagerTab;

/**
 * The search results: a tab strip over one page each for themes, wallpapers, rings, sms and lock
 * screens. A search goes to the page shown; the others search the keyword when they are opened.
 */
public class SearchAppleView extends LinearLayout implements SearchPageLifecycle {

	private final MyPhoneViewPagerTab tab;
	private final SearchAppleLazyPagerView pager;

	public SearchAppleView(Context context) {
		this(context, null);
	}

	public SearchAppleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tab = new MyPhoneViewPagerTab(context);
		tab.setTitles(getResources().getStringArray(R.array.theme_shop_search_tabs));
		addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.theme_shop_search_tab_height)));
		pager = new SearchAppleLazyPagerView(context);
		for (int type = 1; type <= 5; type++) {
			pager.addView(SearchApplePageViewDecorator.create(context, type));
		}
		pager.setTab(tab);
		tab.setViewPager(pager);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void search(String keyword) {
		pager.setKeyword(keyword);
		for (int i = 0; i < pager.getChildCount(); i++) {
			((SearchApplePageViewDecorator) pager.getChildAt(i)).setRefreshOnLoad(true);
		}
		((SearchApplePageViewDecorator) pager.getChildAt(pager.getCurrentScreen())).search(keyword);
	}

	public void onResume() {
	}

	public void onPause() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			((SearchApplePageViewDecorator) pager.getChildAt(i)).onPause();
		}
	}

	public void onStop() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			((SearchApplePageViewDecorator) pager.getChildAt(i)).onStop();
		}
	}

	public void onDestroy() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			((SearchApplePageViewDecorator) pager.getChildAt(i)).onDestroy();
		}
	}

	public void setKeyword(String keyword) {
		pager.setKeyword(keyword);
	}
}
