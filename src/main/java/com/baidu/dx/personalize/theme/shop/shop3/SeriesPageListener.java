/*
 * Handles the series pager's page events. onPageSwitch animates the mark label and updates
 * currentPage, onPageSelected rewrites the label at once, and onItemClick opens the theme detail
 * screen for the tapped page's SeriesItem.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.ViewPageCascade;

/**
 * pageListener用于处理页面切换的监听
 *
 */
class SeriesPageListener implements ViewPageCascade.PageListener {
	final ThemeShopV6SeriesDetailActivity activity;
	
	SeriesPageListener(ThemeShopV6SeriesDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onPageSwitch(int pageno) {
		// Ignores page numbers outside 0..childCount-1; e.g. with 7 pages only 0 to 6 are handled.
		if (pageno >= 0 && pageno <= activity.seriesLayout.getChildCount() - 1) {
			// 若滑动前后编号不一致,才做动画
			if (activity.currentPage != pageno) {
				// The label slides left by its own width over 300 ms, then slides back through one
				// reversed repeat; MarkAnimationListener swaps the text while it is off to the
				// left.
				TranslateAnimation animationTranslate=new TranslateAnimation(
						0, -activity.markTextView.getWidth(),
						0, 0);
				animationTranslate.setDuration(300);
				animationTranslate.setRepeatCount(1);
				animationTranslate.setRepeatMode(Animation.REVERSE);
				activity.markTextView.startAnimation(animationTranslate);
				// currentPage is updated before the listener is attached, so the text written at
				// the repeat already uses the new page.
				activity.currentPage=pageno;
				animationTranslate.setAnimationListener(new MarkAnimationListener(this));
			}
		}
	}

	@Override
	public void onPageSelected(int pageno) {
		activity.currentPage=pageno;
		//修改预览图右上角的mark日期
		activity.markTextView.setText(activity.themeList.getTitle()
				+ activity.getString(R.string.theme_series_mark_day,
						activity.currentPage + 1));
	}

	@Override
	public void onItemClick(View view) {
		try {
			if (view != null) {
				// The tag is the SeriesItem set when the page was built; any exception from the
				// cast or the activity start is printed and swallowed.
				ThemeShopV6SeriesDetailActivity.SeriesItem item=(ThemeShopV6SeriesDetailActivity.SeriesItem) view.getTag();
				if (item != null) {
					Intent intent=new Intent();
					intent.setClass(activity.context, ThemeShopV2ThemeDetailNewActivity.class);
					intent.putExtra("themeid", item.themeId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.context.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
