/*
 * Wraps one result grid in a RelativeLayout together with loading, load-more, error and empty
 * views, and shows exactly one of these states at a time. create builds the state views, picks the
 * grid subclass by type and links grid and decorator in both directions. The grid then calls
 * showContent, showError and setLoadingState as its requests proceed, while the pager calls
 * search, setRefreshOnLoad and the lifecycle methods, which are forwarded to the grid.
 */
package com.baidu.dx.personalize.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.DialogUtils;

/**
 * Apple搜索每一页的 Decorator
 * 
 */
@SuppressLint("InflateParams")
public class SearchApplePageViewDecorator extends RelativeLayout implements SearchPageLifecycle{

	private View emptyView;
	private View loadMoreView;
	private View loadingView;
	private View errorView;
	
	private SearchApplePageView pageView;
	
	public SearchApplePageViewDecorator(Context context) {
		super(context);
	}
	public SearchApplePageViewDecorator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 创建
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static SearchApplePageViewDecorator create(Context context, int type) {
		// All state views start GONE; the grid starts visible and stays that way until the first
		// call to setLoadingState.
		SearchApplePageViewDecorator decorator = new SearchApplePageViewDecorator(context);
		
		View emptyView = DialogUtils.createStateView(context, decorator, 4); 
		emptyView.setVisibility(View.GONE);
		decorator.setEmptyView(emptyView);
		
		View loadingView = DialogUtils.createStateView(context, decorator, 1); 
		loadingView.setVisibility(View.GONE);
		decorator.setLoadingView(loadingView);
		
		View errorView = DialogUtils.createStateView(context, decorator, 2); 
		errorView.setVisibility(View.GONE);
		decorator.setErrorView(errorView);
		
		SearchApplePageView pageView = null;
		
		// Types 1 to 5 pick the theme, wallpaper, ring, SMS and lock pages in that order.
		switch (type) {
		case 1:
			pageView = new SearchApplePageViewTheme(context);
			break;
		case 2:
			pageView = new SearchApplePageViewWallpaper(context);
			break;
		case 3:
			pageView = new SearchApplePageViewRing(context);
			break;
		case 4:
			pageView = new SearchApplePageViewSMS(context);
			break;
		case 5:
			pageView = new SearchApplePageViewLock(context);
			break;
		}
		
		// Added before the load-more view, which comes later in the child order and therefore
		// draws over the bottom of the grid.
		decorator.addView(pageView, createLayoutParams(context, RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT));
		pageView.setVisibility(View.VISIBLE);
		// Both links are set here, because show calls on either side dereference the other without
		// a null check.
		decorator.setPageView(pageView);
		pageView.setDecorator(decorator);
		
		View loadMoreView = LayoutInflater.from(context).
				inflate(R.layout.personalize_loading_view_progressbar, null);
		RelativeLayout.LayoutParams params = createLayoutParams(context, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the load-more indicator to the bottom center, where it appears while a further page
		// loads.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		decorator.addView(loadMoreView, params);
		decorator.setLoadMoreView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		
		return decorator;
	}
	
	private static RelativeLayout.LayoutParams createLayoutParams(Context context, int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}
	
	private void setPageView(SearchApplePageView pageView) {
		this.pageView = pageView;
	}
	
	private void setEmptyView(View v) {
		emptyView = v;
	}
	
	private void setLoadingView(View v) {
		loadingView = v;
	}
	
	private void setLoadMoreView(View v) {
		loadMoreView = v;
	}
	
	private void setErrorView(View v) {
		errorView = v;
	}
	
	/**
	 * Depends on create having set all five views; a decorator built only through a constructor
	 * would fail here.
	 */
	public void showContent() {
		loadingView.setVisibility(View.GONE);
		loadMoreView.setVisibility(View.GONE);
		pageView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	/**
	 * A refresh hides the grid with INVISIBLE, which keeps its layout space; an append keeps the
	 * grid visible and shows the bottom indicator instead.
	 */
	public void setLoadingState(boolean refresh) {
		if (refresh) {
			loadingView.setVisibility(View.VISIBLE);
			loadMoreView.setVisibility(View.GONE);
			pageView.setVisibility(View.INVISIBLE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
		} else {	// 更多数据
			loadingView.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.VISIBLE);
			pageView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses GONE for the grid, unlike the loading state, so the error view takes the whole area.
	 */
	public void showError() {
		loadingView.setVisibility(View.GONE);
		loadMoreView.setVisibility(View.GONE);
		pageView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 让GridView去加载数据
	 * @param keyword
	 */
	public void search(String keyword) {
		pageView.search(keyword);
	}
	
	public void setRefreshOnLoad(boolean refresh) {
		pageView.setRefreshOnLoad(refresh);
	}
	
	@Override
	public void onResume() {
		
	}
	
	@Override
	public void onPause() {
		pageView.onPause();
	}
	
	@Override
	public void onDestroy() {
		pageView.onDestroy();
	}
	
	@Override
	public void onStop() {
		pageView.onStop();
	}
	
	@Override
	public void setKeyword(String keyword) {
		
	}
	
	public void onPageHidden() {
		pageView.onPageHidden();
	}
}
