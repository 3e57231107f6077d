/*
 * Hosts the search result pages in a lazily loading pager and hands each one the current keyword.
 * setKeyword only stores the keyword; loadPage later passes it to the child at that index when the
 * child is a SearchApplePageViewDecorator, so the keyword must be set before a page loads. When
 * the selection moves, the page being left is told it is hidden.
 */
package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;

/**
 * Apple搜索适用的 LazyType ViewPagerView 子类
 * 
 */
public class SearchAppleLazyPagerView extends MyPhoneLazyViewPager implements SearchPageLifecycle{

	private String keyword;
	
	public SearchAppleLazyPagerView(Context context) {
		super(context);
	}
	public SearchAppleLazyPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Always reports the page as loaded, even when the child is not a decorator and nothing is
	 * searched.
	 */
	@Override
	protected boolean loadPage(int index) {
		View v = this.getChildAt(index);
		if (v instanceof SearchApplePageViewDecorator) {
			((SearchApplePageViewDecorator)v).search(keyword);
		}
		return true;
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * 切换界面加载
	 */
	@Override
    public void onPageSelected(int screen) {
		// Read before super.onPageSelected changes the current screen, so old still names the page
		// being left.
		int old = getCurrentScreen();
		super.onPageSelected(screen);
		
		// 停留的不是当前的界面，通知
		if (old != screen) {	// 隐藏
			View v = this.getChildAt(old);
			if (v instanceof SearchApplePageViewDecorator) {
				((SearchApplePageViewDecorator)v).onPageHidden();
			}
		}
    }
	
	@Override
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	/**
	 * 设置当前显示页面的新数据加载标记
	 * @param refresh
	 */
	public void setRefreshOnLoad(boolean refresh) {
		// Only the page on screen is affected; other pages keep their own flags.
		View currentPage = this.getChildAt(this.getCurrentScreen());
		if (currentPage != null && currentPage instanceof SearchApplePageViewDecorator)
			((SearchApplePageViewDecorator)currentPage).setRefreshOnLoad(refresh);
	}
}
