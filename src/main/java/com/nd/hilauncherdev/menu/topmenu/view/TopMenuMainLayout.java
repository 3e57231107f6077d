/*
 * Draws the top menu's full-screen content in the overlay window and animates it between closed
 * (offset 0) and open (screen height). Drawing is clipped to the clip height set by
 * TopMenuDrawstringView.applyTopOffset, so only the pulled-down part shows. Vertical drags on the
 * open menu are taken over here and pushed back into the drawstring view as an offset, while
 * horizontal drags pass through to the children. Settling, opening and closing share one
 * ValueAnimator, cancelled before each new one, with frames handled by listener classes; below API
 * 14 the end state is applied at once.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.AnimationUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.menu.topmenu.data.CampaignLoader;
import com.nineoldandroids.animation.ValueAnimator;

public class TopMenuMainLayout extends LinearLayout {

	private int downX;

	private int downY;
	private boolean isHorizontalDrag;
	private boolean isVerticalDrag;
	/**
	 * Zero draws nothing; otherwise it holds the pull offset in pixels.
	 */
	private int clipHeight;
	LinearLayout contentContainer;
	public TopMenuContentLayout contentLayout;
	Handler handler = new Handler();
	private ValueAnimator aniFromTop;
	boolean isHidden = false;
	/** Whether the workspace was showing when the background was last captured. */
	boolean launcherVisible = false;
	TopMenuDrawstringView drawstringView;

	public TopMenuMainLayout(Context context, TopMenuDrawstringView topMenuDrawstringView) {
		super(context);
		this.drawstringView = topMenuDrawstringView;
		this.initContent();
		// initContent must run first because loadContent refreshes the content layout it creates.
		this.loadContent();
	}

	public void initContent() {
		contentContainer = new LinearLayout(this.getContext());
		contentLayout = new TopMenuContentLayout(this.getContext(), this);
		contentContainer.addView(contentLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.addView(contentContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void loadContent() {
		// The BlurBackgroundTask runs through ThreadUtil, while the weather refresh is requested
		// directly.
		ThreadUtil.execute(new BlurBackgroundTask(this));
		contentLayout.refreshWeather();
	}

	public void setClipHeight(int height) {
		this.clipHeight = height;
		this.invalidate();
		this.contentLayout.invalidate();
	}

	public int getClipHeight() {
		return this.clipHeight;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Rect clipRect = new Rect(0, 0,
				DisplayUtils.getScreenWidth(this.getContext()), this.clipHeight);
		canvas.clipRect(clipRect);

		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// A new gesture clears the vertical flag; the horizontal flag is cleared on release.
			isVerticalDrag = false;
			break;
		case MotionEvent.ACTION_UP:
			downX = 0;
			downY = 0;
			isHorizontalDrag = false;
			if (isVerticalDrag) {
				animateSettle(true);
				drawstringView.playCloseAnimation();
				isVerticalDrag = false;
				return true;
			} else {
				isVerticalDrag = false;
				break;
			}
		case MotionEvent.ACTION_MOVE:
			int dx = (int) ev.getX() - downX;
			// Sideways travel past the touch slop marks a horizontal drag unless a vertical drag
			// has already started, and then vertical handling stops until release.
			if (!isVerticalDrag && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				isHorizontalDrag = true;
			}

			if (!isHorizontalDrag) {
				int dy = (int) ev.getY() - downY;
				// Vertical travel past 30 dp starts a drag that is consumed here and not passed to
				// the children.
				if (Math.abs(dy) > DisplayUtils.dipToPx(
						this.getContext(), 30f)) {
					isVerticalDrag = true;
				}

				if (isVerticalDrag) {
					// The offset counts from the fully open position: with a screen height of 1920
					// px, dragging up 200 px gives offset 1720.
					dy = dy + DisplayUtils.getScreenHeight(this.getContext());
					drawstringView.applyTopOffset(dy);
					return true;
				}
			}
		}
		intercepted = super.dispatchTouchEvent(ev);
		return intercepted;
	}

	/**
	 * Chooses the end state from the current offset and returns true for closed. With push, as
	 * after a drag on the open menu, anything more than 30 dp above full height closes: at 1920 px
	 * with 90 px for 30 dp the cut-off is 1830. Without push, as after a pull on the handle, the
	 * cut-off is a quarter of the height, so 400 px of 1920 closes and 600 px opens.
	 */
	public boolean animateSettle(boolean shouldPush) {
		if (aniFromTop != null) {
			aniFromTop.cancel();
		}

		// returns true when the menu settles closed
		boolean retValue = true;
		if (shouldPush) {
			if (drawstringView.getContentTop() < (DisplayUtils.getScreenSize()[1] - DisplayUtils
					.dipToPx(this.getContext(), 30f))) {
				aniFromTop = ValueAnimator.ofInt(drawstringView.getContentTop(),
						0);
			} else {
				aniFromTop = ValueAnimator.ofInt(drawstringView.getContentTop(),
						DisplayUtils.getScreenSize()[1]);
				retValue = false;
			}
		} else {
			if (drawstringView.getContentTop() < (DisplayUtils.getScreenSize()[1] / 4)) {
				aniFromTop = ValueAnimator.ofInt(drawstringView.getContentTop(),
						0);
			} else {
				aniFromTop = ValueAnimator.ofInt(drawstringView.getContentTop(),
						DisplayUtils.getScreenSize()[1]);
				retValue = false;
			}
		}

		int duration = AnimationUtil.useLongDuration(TopMenuMainLayout.this) ? 210
				: 150;
		aniFromTop.setDuration(duration);
		if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
			aniFromTop.start();
		} else {
			// Without an animator, a close zeroes the window and runs onHidden directly, and an
			// open sets auto scroll to the push flag and reports the page start.
			if (retValue) {
				drawstringView.setWindowHeight(0);
				onHidden();
			} else {
				contentLayout.setAutoScrollEnabled(shouldPush);
				CvAnalysis.submitPageStartEvent(getContext(), 46020001);
				StatisticsReporter.submitEventLabel(getContext(),
						59071220, "yy");
			}
		}

		aniFromTop.addUpdateListener(new OpenAnimatorUpdateListener(this, shouldPush));
		
		return retValue;
	}

	public void dismiss() {
		this.animateOut(true);
		drawstringView.playCloseAnimation();
	}

	public void animateOut(boolean animation) {
		if (aniFromTop != null) {
			aniFromTop.cancel();
		}
		if (!animation) {
			// Without animation the window and the offset shrink to 1 px rather than 0, and
			// ResetRunnable runs 500 ms later.
			drawstringView.applyTopOffset(1);
			drawstringView.setWindowHeight(1);
			handler.postDelayed(new ResetRunnable(this), 500);
		} else {
			aniFromTop = ValueAnimator.ofInt(
					DisplayUtils.getScreenHeight(this.getContext()), 0);
			int duration = AnimationUtil
					.useLongDuration(TopMenuMainLayout.this) ? 210
					: 150;
			aniFromTop.setDuration(duration);
			if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
				aniFromTop.start();
			} else {
				drawstringView.setWindowHeight(0);
				onHidden();
			}

			aniFromTop.addUpdateListener(new CloseAnimatorUpdateListener(this));
		}
		CampaignLoader.menuClosed = true;
	}

	public void animateOpen() {
		if (aniFromTop != null) {
			aniFromTop.cancel();
		}
		aniFromTop = ValueAnimator.ofInt(0, DisplayUtils.getScreenSize()[1]);
		int duration = AnimationUtil.useLongDuration(TopMenuMainLayout.this) ? 210
				: 150;
		aniFromTop.setDuration(duration);
		if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
			aniFromTop.start();
		} else {
			this.setClipHeight(DisplayUtils.getScreenSize()[1]);
			contentLayout.setAutoScrollEnabled(false);
		}

		aniFromTop.addUpdateListener(new SettleAnimatorUpdateListener(this));
	}

	public void reset() {
		// Used for a tap on the handle: the window is made full height before the content reloads
		// and the open animation starts from 0.
		drawstringView.setWindowHeight(DisplayUtils.getScreenSize()[1]);
		this.loadContent();
		this.animateOpen();
		CvAnalysis.submitPageStartEvent(getContext(), 46020001);
		StatisticsReporter.submitEventLabel(getContext(), 59071220, "xh");
		StatisticsReporter.submitEventLabel(getContext(), 59071220, "yy");
	}

	public void onHidden() {
		contentLayout.resetSlidingView();
		// After hiding, the handle is shown again through show2 unless the workspace is in edit
		// mode or the launcher, its topMenuView or its workspace is null.
		if (LauncherState.getLauncher() != null && LauncherState.getLauncher().topMenuView != null && LauncherState.getLauncher().getWorkspace() != null && !LauncherState.getLauncher().getWorkspace().isEditMode()) {
			LauncherState.getLauncher().topMenuView.show2();
		}
		CvAnalysis.submitPageEndEvent(getContext(), 46020001);
	}
}
