/*
 * Handles touches on the pull-down drawstring and shares its fields (pressed, dragging, downY,
 * downTime and touchRawY) with TopMenuDrawstringView and LongPressRunnable. A press inside the hit
 * area makes the window as tall as the screen, records where and when the press began and
 * schedules a long-press check. Move events shift the view while no edit drag is active. Up or
 * cancel either moves the view once more or, when there are no items, refreshes brightness, and
 * then resets the press state.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;

import com.nd.hilauncherdev.datamodel.LauncherHolder;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.menu.topmenu.model.TopMenuBoutiqueInfo;
import com.nd.hilauncherdev.menu.topmenu.cache.CampaignCache;

class DrawstringTouchListener implements OnTouchListener {
	
	final TopMenuDrawstringView view;

	DrawstringTouchListener(TopMenuDrawstringView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean needShow = false;
		view.intercepted = false;
		// touchRawY is refreshed on every event because the move and up steps compute their offset
		// from it.
		view.touchRawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the hit area returns false, so this listener does not take the
			// gesture.
			boolean hitResult = view.hitArea.hitTest(event.getX(), event.getY());
			if (hitResult) {
				String tag = view.hitArea.getCurrentTag();
				if (!TextUtils.isEmpty(tag) &&
						tag.startsWith("campaign_")) {
					TopMenuBoutiqueInfo campaign = CampaignCache.getInstance().getCampaign(tag);
					if (campaign != null) {
						view.contentLayout.rightIcon.setBoutiqueInfo(campaign);
					}
				}
				view.pressed = true;
				view.contentLayout.refreshCalendar();
				view.layoutParams.height = DisplayUtils.getScreenSize()[1];
				view.windowManager.updateViewLayout(view.contentLayout, view.layoutParams);
				view.downY = event.getY();
				view.downTime = System.currentTimeMillis();
				// When it fires, LongPressRunnable checks downTime and dragging again. Lifting the
				// finger earlier resets downTime, so the long press never takes effect.
				LauncherHolder.getLauncher().mainHandler.postDelayed(
						new LongPressRunnable(this), ViewConfiguration.getLongPressTimeout());
			} else {
				return false;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			view.pressed = false;
			if (!view.dragging) {
				if (view.getItemCount() > 0) {
					view.moveBy((int) (view.touchRawY - view.downY));
					// The result of setAutoPlayEnabled decides whether show() runs once the state
					// below has been reset.
					needShow = view.contentLayout.setAutoPlayEnabled(false);
				} else {
					view.contentLayout.onBrightnessChanged();
					StatisticsReporter.submitEventLabel(view.getContext(), 59071220, "ls");
				}
				if (!TextUtils.isEmpty(view.hitArea.getCurrentTag()) &&
						view.hitArea.getCurrentTag().startsWith("campaign_")) {
					StatisticsReporter.submitEventLabel(view.getContext(), 59071224, "dj");
				}
			}
			view.downY = 0;
			view.downTime = System.currentTimeMillis();
			view.dragging = false;
			if (needShow) {
				view.show();
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (!view.dragging) {
				view.moveBy((int) (view.touchRawY - view.downY));
			}
			break;
		}
		return true;
	}
	
}
