/*
 * Runs the campaign carousel: a CompaignSlidingView fed by one 1x1 grid config whose data is a
 * window of at most three campaign items around currentIndex. items grows as the index reaches its
 * end, refresh recomputes the window and the arrow state, and syncSelection rebinds page views
 * whose resource dropped out of the window. moveNext and movePrevious clamp the index at the ends
 * and otherwise hand the sliding view a synthetic ACTION_UP event.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.framework.view.commonsliding.CommonLayout;
import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.menu.topmenu.data.CampaignLoader;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.menu.topmenu.view.slidingview.CompaignSlidingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class TopMenuLoopSlidingView extends LinearLayout {

	public CompaignSlidingView slidingView;
	public TopMenuMainLayout mainLayout;
	GridLayoutConfig adapter;
	/**
	 * Every campaign loaded so far, in display order; currentIndex indexes into it.
	 */
	public List items = new ArrayList();
	/**
	 * The up to three items around currentIndex; the same Vector is handed to the adapter on each
	 * refresh.
	 */
	public Vector visibleItems = new Vector();
	public int currentIndex = 0;
	public List cachedItems = new ArrayList();
	Handler handler = new Handler();

	/**
	 * Constructor.
	 */
	public TopMenuLoopSlidingView(Context context) {
		super(context);

		setup(context);
	}

	public TopMenuLoopSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setup(context);
	}

	/**
	 * Setup.
	 */
	private void setup(Context context) {
		slidingView = new CompaignSlidingView(context);
		List listConfigs = new ArrayList();
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context);
		// One column and one row per page, sized to the screen.
		adapter = new GridLayoutConfig(screenWidth, screenHeight, 1, 1, new ArrayList());
		listConfigs.add(adapter);
		slidingView.setDataList(listConfigs);
		slidingView.setSlidingListener(slidingView);
		slidingView.setLoopView(this); 
		addView(slidingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		initListener();
	}

	/**
	 * 初始化事件监听器
	 */
	public void initListener() {
		slidingView.setCallback(new SlidingCallbackListener(this));
	}

	/**
	 * 向下一个内容滚动
	 */
	public void moveNext() {
		// At the last item, currentIndex is clamped to items.size() - 1, and to 0 with an empty
		// list.
		if (currentIndex >= items.size() - 1) {
			currentIndex = Math.max(items.size() - 1, 0);
		} else {
			// The event is built at x 1, y 0 and recycled after the call; movePrevious uses x 0
			// instead.
			MotionEvent ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_UP, 1, 0, 0);
			slidingView.onTouchEvent(ev);
			ev.recycle();
		}
	}

	/**
	 * 滚回上一个内容
	 */
	public void movePrevious() {
		if (currentIndex <= 0) {
			currentIndex = 0;
		} else {
			MotionEvent ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
			slidingView.onTouchEvent(ev);
			ev.recycle();
		}
	}

	public void bindMainLayout(TopMenuMainLayout mainLayout) {
		this.mainLayout = mainLayout;
		this.currentIndex = 0;
		// Rebinding restarts at the first item and drops cached items before PreloadTask runs off
		// the calling thread.
		this.cachedItems.clear();
		ThreadUtil.execute(new PreloadTask(this, mainLayout));
	}

	/**
	 * 根据当前的活动和Index来刷新滑动视图
	 */
	final void refresh() {

		// 箭头动画
		if (mainLayout != null && mainLayout.contentLayout.leftArrow != null) {
			// The left arrow is hidden at the first item; elsewhere both arrows show and replay
			// the Animation stored in each arrow's tag.
			if (currentIndex <= 0) {
				mainLayout.contentLayout.leftArrow.clearAnimation();
				mainLayout.contentLayout.leftArrow.setVisibility(View.GONE);
			} else {
				mainLayout.contentLayout.leftArrow.setVisibility(View.VISIBLE);
				mainLayout.contentLayout.rightArrow.setVisibility(View.VISIBLE);
				mainLayout.contentLayout.rightArrow.clearAnimation();
				mainLayout.contentLayout.leftArrow
						.startAnimation((Animation) mainLayout.contentLayout.leftArrow
								.getTag());
				mainLayout.contentLayout.rightArrow
						.startAnimation((Animation) mainLayout.contentLayout.rightArrow
								.getTag());
			}
		}

		// 读活动
		if (currentIndex >= items.size() - 1) {
			// Reaching the last item, or an empty list where size - 1 is -1, appends the next
			// batch of campaigns from CampaignLoader.
			items.addAll(CampaignLoader
					.getInstance().loadCampaigns(getContext().getApplicationContext()));
		}

		// 计算要显示的滑动项目
		visibleItems.clear();

		// Window rules: index 0 gives items 0 to 2, the last index gives the last three, otherwise
		// index-1 to index+1. Example: 6 items at index 3 gives items 2, 3 and 4. With three or
		// fewer items all are shown.
		if (items.size() <= 3) {
			// 没得切
			visibleItems.addAll(items);
		} else {
			if (currentIndex == 0) {
				visibleItems.addAll(items.subList(0, 3));
			} else if (currentIndex >= items.size() - 1) {
				visibleItems.addAll(items.subList(items.size() - 3,
						items.size()));
			} else {
				visibleItems.addAll(items.subList(currentIndex - 1,
						currentIndex + 2));
			}
		}

			adapter.setDataList(visibleItems);

			// Runs after the window changes so one stale page picks up a newly visible item.
			syncSelection();
			
			if(currentIndex >= 0 && currentIndex < items.size()){
				CampaignItem item = (CampaignItem) items.get(currentIndex);
				if(item.type == 107){
					CvAnalysis.submitShowEvent(getContext(), 46020001, 46020101, item.resId, 1);
				}
			}
	}

	/**
	 * Pairs the first page whose resource id matches no visible item with the first visible item
	 * that no page shows, and binds one to the other. Example: pages showing ids 1, 2, 3 and
	 * visible ids 2, 3, 4 bind item 4 to the page that showed 1. At most one page changes per
	 * call; if either search finds nothing, nothing changes.
	 */
	private synchronized void syncSelection() {
		TopMenuBoutiqueResLayout sv = null;
		// find a page whose resource is no longer visible
		for (int i = 0; i < slidingView.pageLayouts.size(); i++) {
			sv = (TopMenuBoutiqueResLayout) slidingView.pageLayouts
					.get(i).getChildAt(0);
			boolean flag = true;
			for (int j = 0; j < this.visibleItems.size(); j++) {

				CampaignItem item = (CampaignItem) this.visibleItems.get(j);
				if (item.id == sv.getResourceId()) {
					flag = false;
					break;
				}
			}
			if (flag) {
				break;
			}
			sv = null;
		}
		CampaignItem ci = null;
		// find a visible item that no page shows yet
		for (int i = 0; i < this.visibleItems.size(); i++) {
			ci = (CampaignItem) this.visibleItems.get(i);
			boolean flag = true;
			for (int j = 0; j < slidingView.pageLayouts.size(); j++) {
				TopMenuBoutiqueResLayout sv1 = (TopMenuBoutiqueResLayout) slidingView.pageLayouts
						.get(j).getChildAt(0);
				if (ci.id == sv1.getResourceId()) {
					flag = false;
					break;
				}
			}
			if (flag) {
				break;
			}
			ci = null;
		}
		if (sv != null && ci != null) {
			sv.setResource(ci);
		}
	}

	/**
	 * Swaps the current item in both lists only when it is inside the visible window.
	 * syncSelection then rebinds the page that showed the old item; if the new item has the same
	 * id as the old one, no page is rebound.
	 */
	public void replaceCurrent(CampaignItem item) {
		if (visibleItems == null || items == null) {
			return;
		}

		if (visibleItems.size() == 0 || items.size() == 0) {
			return;
		}

		int index = visibleItems.indexOf(items.get(currentIndex));

		if (index != -1) {
			visibleItems.set(index, item);
			items.set(currentIndex, item);
			syncSelection();
		}
	}
}
