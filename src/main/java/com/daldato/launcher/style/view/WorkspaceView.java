/*
 * Runs the launcher's paged home-screen workspace, whose children are CellLayout pages and never
 * more than nine of them. An add mode (springLoaded) shrinks every page to 0.8 scale and appends
 * an extra page through addDefaultPage. While it is active, addScreen inserts new pages in front
 * of that extra page, and exitSpringLoadedMode drops it again through removeLastPage. onResume and
 * onPause must run as a pair: one acquires the snap-effect state cached under containerId and the
 * other clears and releases it. allowScroll gates touch handling, interception and child rectangle
 * requests, and a two-finger pinch can open the screen manager.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CellItemsRemover;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.LauncherStateCache;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.exported.PageRestoreTask;
import com.daldato.launcher.exported.PrefHelper;
import com.daldato.launcher.style.view.screenmanager.ScreenManager;
import com.daldato.launcher.exported.SnapEffectItem;
import com.daldato.launcher.exported.StatsReporter;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ToastUtils;
import com.daldato.launcher.exported.TouchUtils;
import com.nineoldandroids.view.ViewHelper;
import com.daldato.launcher.exported.WorkspaceClickListener;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.workspace.Workspace;

public class WorkspaceView extends Workspace {
	/**
	 * Holds the cached state only between onResume and onPause; it is null at any other time,
	 * which is why onPause checks it before use.
	 */
	SnapEffectItem workspaceState = null;

	/** Pages shrunk with a "+" page after them, while an item is added. */
	private boolean springLoaded;

	/**
	 * Squared distance between the two pointers when the second finger went down, as returned by
	 * getPinchSpan; -1 means no pinch is being tracked.
	 */
	private float pinchStartDistance = -1;

	/**
	 * Compared with the key of workspaceState to decide whether delete buttons are hidden while
	 * the fade-out effect is active.
	 */
	private String fadeOutEffectName = getResources().getString(
			R.string.effect_fadeOut_index);

	private OnClickListener pageClickListener = new WorkspaceClickListener(this);

	/**
	 * Static accessor so code holding only a view reference can test add mode without a subclass.
	 */
	public static boolean isSpringLoaded(WorkspaceView view) {
		return view.springLoaded;
	}

	public WorkspaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The id must be set before onResume, which uses it as the LauncherStateCache key.
		containerId = "workspace";
		setLoopedScroll(DeskSettings.isScreenLoopEnabled());
		setScrollMode(DeskSettings.getScrollMode());
		// Routed to the override below, which only ever turns the cache off.
		setDrawingCacheEnabled(false);
	}

	/**
	 * The drawing cache is kept disabled.
	 */
	@Override
	public void setDrawingCacheEnabled(boolean enabled) {
		// The argument is ignored: the cache is switched off if it is on and never switched on.
		if (isDrawingCacheEnabled()) {
			super.setDrawingCacheEnabled(false);
		}
	}

	/**
	 * The drawing cache is never built.
	 */
	@Override
	public void buildDrawingCache(boolean autoScale) {
	}

	/**
	 * No drawing cache is available.
	 */
	@Override
	public Bitmap getDrawingCache(boolean autoScale) {
		return null;
	}

	@Override
	protected void onResume() {
		// Acquired before applySnapEffect so the effect has state to apply; onPause releases the
		// same key.
		workspaceState = LauncherStateCache.acquire(containerId);
		if (isSnapEnabled() && fadeOutEffectName.equals(workspaceState.getKey())) {
			// With the fade-out effect, delete buttons are hidden on resume and shown again in
			// onPause.
			updatePageAlphas(View.GONE);
		}
		applySnapEffect(workspaceState);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// workspaceState is checked for null because onPause can run without a matching onResume
		// having stored state.
		if (isSnapEnabled() && workspaceState != null
				&& fadeOutEffectName.equals(workspaceState.getKey())) {
			updatePageAlphas(View.VISIBLE);
		}
		if (workspaceState != null) {
			clearSnapEffect();
			// Released only after clearSnapEffect has used the state; the field is then nulled so
			// a second pause does nothing.
			LauncherStateCache.release(containerId);
			workspaceState = null;
		}

		// Page index 1 outside add mode shows the long-press hint, provided the preference is set;
		// onAttachedToWindow repeats this check.
		if (getCurrentPage() == 1 && !springLoaded
				&& PrefHelper.getBoolean("pref_notify_wp2screen_longPress")) {
			ToastUtils.show(R.string.longpress_in_workspace2_toast,
					Toast.LENGTH_LONG);
		}
		focusCurrentDeleteButton();
	}

	/**
	 * Sets the delete button visibility of every configured page. With a single screen the button
	 * is hidden whatever visibility is passed, so VISIBLE from onPause leaves it gone.
	 */
	private void updatePageAlphas(int visibility) {
		int totalPageCount = DeskSettings.getScreenCount();
		if (totalPageCount == 1) {
			CellLayout cl = (CellLayout) getChildAt(0);
			if (cl != null && (cl.getDeleteButton() != null)) {
				// 当只有一屏时，隐藏删除按钮
				cl.getDeleteButton().setVisibility(View.GONE);
			}
		} else {
			// Loops over DeskSettings.getScreenCount() rather than getChildCount(), so an extra
			// add page beyond the configured count is not touched.
			for (int i = 0; i < totalPageCount; i++) {
				CellLayout cl = (CellLayout) getChildAt(i);
				if (cl != null && (cl.getDeleteButton() != null)) {
					cl.getDeleteButton().setVisibility(visibility);
					cl.invalidate();
				}
			}
		}
	}

	/**
	 * 获取当前页面的删除按钮的焦点
	 */
	public void focusCurrentDeleteButton() {
		// Both the page and its delete button may be absent; either way nothing gets focus.
		CellLayout cl = getCurrentLayout();
		if (cl != null) {
			View deleteBtn = cl.getDeleteButton();
			if (deleteBtn != null) {
				deleteBtn.requestFocus();
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getCurrentPage() == 1 && !springLoaded
				&& PrefHelper.getBoolean("pref_notify_wp2screen_longPress")) {
			ToastUtils.show(R.string.longpress_in_workspace2_toast,
					Toast.LENGTH_LONG);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Reports the whole screen, not this view's bounds, so hit tests cover the full display.
	 */
	@Override
	public void getHitRect(Rect outRect) {
		// Always report the full screen size as the hit rect
		outRect.set(0, 0, screenSize.x, screenSize.y);
	}

	/**
	 * Enters add mode: disables looped scrolling and appends the extra page. It then shrinks every
	 * page to 0.8 with a wider page spacing and gives each container a background at alpha 0. A
	 * second call while already in add mode returns at once.
	 */
	public void createDefaultFolderInfo() {
		// Already in spring-loaded mode
		if (springLoaded) {
			return;
		}
		springLoaded = true;
		// Looping is turned off so scrolling cannot wrap from the extra page to the first page.
		setLoopedScroll(false);

		// Add a new workspace screen for the "+" icon
		addDefaultPage();

		setPageSpacing(getResources().getDimensionPixelSize(
				R.dimen.workspace_spring_loaded_page_spacing));
		setLayoutScale(0.8f);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// The extra page sits at index getScreenCount(); with 4 configured screens it is child
			// 4, the fifth child, and gets the add-button background.
			boolean isAddPage = i == DeskSettings.getScreenCount();
			CellLayout cl = (CellLayout) getChildAt(i);
			ViewHelper.setTranslationX(cl, 0);
			ViewHelper.setTranslationY(cl, 0);
			ViewHelper.setScaleX(cl, 0.8f);
			ViewHelper.setScaleY(cl, 0.8f);
			if (isAddPage) {
				cl.getContainer().setBackgroundResource(
						R.drawable.add_workspace_add_btn_selector);
				// Alpha 0 keeps the new backgrounds invisible until something else raises it.
				cl.getContainer().getBackground().setAlpha(0);
			} else {
				cl.getContainer().setBackgroundResource(
						R.drawable.add_mode_workspace_bg);
				cl.getContainer().getBackground().setAlpha(0);
			}
		}

		// 更新所有删除按钮的状态
		refreshDeleteButtons();
		focusCurrentDeleteButton();
		requestLayout();
	}

	/**
	 * Undoes createDefaultFolderInfo: restores looping from settings, removes the extra page, and
	 * resets spacing, scale and each page's state. When canceled is true the container backgrounds
	 * set in add mode are left in place.
	 */
	public void exitSpringLoadedMode(boolean canceled) {
		// Not in spring-loaded mode
		if (!springLoaded) {
			return;
		}
		springLoaded = false;
		setLoopedScroll(DeskSettings.isScreenLoopEnabled());

		// Remove the last workspace screen used for the "+" icon
		removeLastPage();

		setPageSpacing(getResources().getDimensionPixelSize(
				R.dimen.workspace_page_spacing));
		setLayoutScale(1f);

		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			CellLayout cl = (CellLayout) getChildAt(i);
			cl.resetState();
			ViewHelper.setTranslationX(cl, 0);
			ViewHelper.setTranslationY(cl, 0);
			ViewHelper.setScaleX(cl, 1f);
			ViewHelper.setScaleY(cl, 1f);
			if (!canceled) {
				cl.getContainer().setBackgroundDrawable(null);
			}
		}
		requestLayout();
	}

	/**
	 * Adds or removes pages until there are newPageCount of them, at most 9.
	 */
	@Override
	protected void setPageCount(int newPageCount) {

		// Nine is the page limit used throughout, e.g. a request for 12 becomes 9; with 5
		// children, addScreen then runs four times.
		if (newPageCount > 9) {
			newPageCount = 9;
		}
		int current = getChildCount();
		// The loops re-read getChildCount() after each call, since addScreen or removeScreen may
		// change the count by a different amount or not at all.
		while (current < newPageCount) {
			addScreen();
			current = getChildCount();
		}
		while (newPageCount < current) {
			removeScreen();
			current = getChildCount();
		}
	}

	@Override
	public boolean addScreen() {
		CellLayout newScreen = null;
		// In add mode the last child is the extra page, so new pages are inserted before it rather
		// than appended.
		if (springLoaded) {
			final int longjustTwoscreen = 2;
			if (getChildCount() > 9) {
				return false;
			} else if (getChildCount() == 9) {

				// With nine children no page is added. The last page has its items removed, is
				// restyled as an ordinary page, and true is still returned.
				newScreen = (CellLayout) getChildAt(getChildCount() - 1);
				newScreen.removeAllViews();
				newScreen.getContainer().setBackgroundResource(
						R.drawable.add_mode_workspace_bg);
				newScreen.getContainer().setOnClickListener(null);
				newScreen.getContainer().setClickable(false);
				newScreen.setOnClickListener(itemClickListener);
				newScreen.setOnLongClickListener(mLongClickListener);
				newScreen.setPageIndex(getChildCount() - 1);
				newScreen.getDeleteButton().requestFocus();
			} else {
				newScreen = (CellLayout) layoutInflater.inflate(
						R.layout.workspace_celllayout, this, false);
				newScreen.setOnClickListener(itemClickListener);
				newScreen.setOnLongClickListener(mLongClickListener);
				newScreen.setGridSize(DeskSettings.getCountX(),
						DeskSettings.getCountY());
				ViewHelper.setTranslationX(newScreen, 0);
				ViewHelper.setTranslationY(newScreen, 0);
				ViewHelper.setScaleX(newScreen, 0.8f);
				ViewHelper.setScaleY(newScreen, 0.8f);
				// The index is the slot before the extra page; with 4 children (3 pages plus the
				// extra page) the new page becomes child 3 and the extra page moves to 4.
				newScreen.setPageIndex(getChildCount() - 1);
				newScreen.setDeleteClickListener(itemClickListener);
				addView(newScreen, getChildCount() - 1);

				// After insertion, count minus two points at the page just inserted (child 3 in
				// the example above), which gets the add-mode background.
				CellLayout deleteBackgroundCl = (CellLayout) getChildAt(getChildCount()
						- longjustTwoscreen);
				deleteBackgroundCl.getContainer().setBackgroundResource(
						R.drawable.add_mode_workspace_bg);
				requestLayout();
			}
		} else {
			// Outside add mode the page is simply appended unless there are already nine.
			if (getChildCount() >= 9) {
				return false;
			}

			newScreen = (CellLayout) layoutInflater.inflate(
					R.layout.workspace_celllayout, this, false);
			newScreen.setOnClickListener(itemClickListener);
			newScreen.setOnLongClickListener(mLongClickListener);
			newScreen.setGridSize(
					DeskSettings.getCountX(),
					DeskSettings.getCountY());
			addView(newScreen);
		}
		return true;
	}

	/**
	 * Appends an empty page whose container clicks go to pageClickListener; it returns false and
	 * adds nothing when there are already nine children.
	 */
	public boolean addDefaultPage() {
		CellLayout newScreen;
		boolean isAddScreen = false;
		if (getChildCount() < 9) {
			newScreen = (CellLayout) layoutInflater.inflate(
					R.layout.workspace_celllayout, this, false);
			newScreen
					.setGridSize(DeskSettings.getCountX(),
							DeskSettings.getCountY());
			addView(newScreen);
			newScreen.getContainer().setOnClickListener(pageClickListener);
			isAddScreen = true;
		}
		return isAddScreen;
	}

	/**
	 * Acts only when isSnapEnabled(). The last page's items are removed from storage on a
	 * background task and its views are removed here at once. The page next to it gets the
	 * add-mode background.
	 */
	public void clearAddPage() {
		if (isSnapEnabled()) {
			final int justTwoScreen = 2;
			CellLayout cellLayout = (CellLayout) getChildAt(getChildCount() - 1);
			if (cellLayout.getItemCount() > 0) {
				ItemInfo[] cellItems = cellLayout.getCellLayoutItems();
				TaskExecutor.execute(new CellItemsRemover(this, cellItems));
				cellLayout.itemsLayout.removeAllViews();
			}

			cellLayout.setOnClickListener(pageClickListener);
			cellLayout.setOnLongClickListener(mLongClickListener);
			cellLayout
					.setGridSize(DeskSettings.getCountX(),
							DeskSettings.getCountY());

			CellLayout deleteBackgroundCl = (CellLayout) getChildAt(getChildCount()
					- justTwoScreen);
			deleteBackgroundCl.getContainer().setBackgroundResource(
					R.drawable.add_mode_workspace_bg);
			cellLayout.removeAllViews();
			requestLayout();
		}
	}

	private boolean removeLastPage() {
		// An extra page is assumed only when the child count differs from the configured screen
		// count and there is more than one child; otherwise nothing is removed.
		boolean isAddPage = getChildCount() != 1
				&& getChildCount() != DeskSettings.getScreenCount();
		if (isAddPage) {
			// The current page is moved back first so it stays a valid index after the last child
			// is removed.
			if (currentPage == getChildCount() - 1) {
				currentPage--;
			}
			CellLayout cellLayout = (CellLayout) getChildAt(getChildCount() - 1);
			cellLayout.cleanup();

			removeView(cellLayout);

		}
		return isAddPage;
	}

	@Override
	public boolean removeScreen() {
		// The last remaining page is never removed.
		boolean isRemoved = !(getChildCount() == 1);
		CellLayout cellLayout;
		if (isRemoved) {

			// If the main screen was the last page it moves one back, e.g. with 5 children a main
			// screen of 4 becomes 3.
			if (DeskSettings.getMainScreen() == getChildCount() - 1) {
				DeskSettings.setMainScreen(getChildCount() - 2);
			}
			if (currentPage == getChildCount() - 1) {
				currentPage--;
			}
			cellLayout = (CellLayout) getChildAt(getChildCount() - 1);
			cellLayout.cleanup();

			removeView(cellLayout);

		}
		return isRemoved;
	}

	public boolean placeItemAtDefault(int[] result, int spanX, int spanY) {
		// -1, -1 passes no preferred cell, so the search may place the item anywhere.
		return findFreeCell(result, spanX, spanY, -1, -1, true);
	}

	public boolean placeItemOnPage(int[] result, int spanX, int spanY,
			int spanPreX, int spanPreY, int pageCount, int dragMsgId) {

		// 定义item标识，判断时候进行了重新布局，
		// 如果是则直接查找空闲位置，如果没有进行重新布局，则判断是否可以精确放置
		boolean findAblePlace = true;
		// For message id 100 the item must fit exactly at the requested cell on a page within
		// range, otherwise the method returns false without searching. For any other id the
		// free-cell search runs directly.
		if (dragMsgId == 100) {
			if (!(pageCount >= 0 && pageCount < getPageCount() && ((CellLayout) getChildAt(pageCount))
					.canPlaceExactly(result, spanX, spanY, spanPreX, spanPreY))) {
				findAblePlace = false;
			}
		}

		boolean find = findAblePlace && findFreeCellFromPage(result, spanX, spanY, -1, -1, pageCount, false);

		return find;
	}

	public boolean rearrangeItems(int pageCount) {
		return false;
	}

	@Override
	public boolean removeScreenAt(int position) {
		return super.removeScreenAt(position);
	}

	/**
	 * Jumps to a neighbouring page (back one if on the last page, otherwise forward one) and posts
	 * a task to return to the original page 807 ms later. It does nothing when there is a single
	 * page.
	 */
	public void scrollToAdjacentPage() {
		if (getChildCount() > 1) {
			final int pageRestoreTime = 807;
			int currentPageIndex = getCurrentPage();
			jumpToPage(currentPageIndex == getChildCount() - 1 ? currentPageIndex - 1
					: currentPageIndex + 1);
			postDelayed(new PageRestoreTask(this, currentPageIndex),
					pageRestoreTime);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		LauncherController launcherController = (LauncherController) ObjectRegistry
				.getInstance().get("objectIDs.launcher_controller");
		// Interception defaults to true, so while scrolling is disallowed or the controller blocks
		// workspace touches, children receive no events.
		boolean intercepted = true;
		if (!allowScroll) {
			intercepted = true;
		} else if ((launcherController != null)
				&& !launcherController.isWorkspaceTouchable()
				&& TouchUtils.shouldIntercept(event)) {
			intercepted = true;
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting a finger ends pinch tracking, so the next gesture needs a new second
				// finger.
				pinchStartDistance = -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 2 && pinchStartDistance > 0) {
					float span = getPinchSpan(event);
					// Both values are squared distances, so the test asks whether the squared span
					// shrank by more than 4900. For example, a start of 40000 (200 px) and a
					// current 30000 triggers the pinch.
					if (pinchStartDistance - span > 4900) // sqrt(4900) = 70
					{
						if ((launcherController != null)
								&& (launcherController instanceof LauncherController)) {
							if (isSnapEnabled()) {
								// Returning here skips super.onInterceptTouchEvent, so the paged
								// scroller does not see this move.
								return true;
							}
							if (DeskSettings.isScreenPreviewEnabled()) {
								// With screen preview enabled, the preview is shown and the event
								// still goes on to the superclass.
								ScreenManager.show(true, false);
								break;
							} else if (launcherController.isScreenManagerShowing()) {
								return true;
							}

							launcherController.showScreenManager();
							StatsReporter.report("scmgr");
						} else {
							Logger.debug("launcher closed, do not show screen manager...");
						}
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Recorded when a pointer goes down; it is -1 unless exactly two pointers are
				// down, and then the pinch test above never fires.
				pinchStartDistance = getPinchSpan(event);
				break;
			}
			intercepted = super.onInterceptTouchEvent(event);
		}

		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (DebugConfig.DEBUG) {
			Logger.debug("mAllowScroll=" + allowScroll);
		}
		// Consumes every event while scrolling is disallowed, so nothing reaches the superclass's
		// scrolling logic.
		if (!allowScroll) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Squared distance between the two pointers, or -1 if not exactly two.
	 */
	private float getPinchSpan(MotionEvent ev) {
		// Example: pointers at (0,0) and (30,40) give 900 + 1600 = 2500, the square of a 50 px
		// distance.
		if (ev.getPointerCount() == 2) {
			float x = ev.getX(0) - ev.getX(1);
			float y = ev.getY(0) - ev.getY(1);
			return x * x + y * y;
		}
		return -1;
	}

	@SuppressWarnings("boxing")
	public boolean addCellItems(ItemInfo... itemInfos) {
		if (itemInfos != null) {
			for (ItemInfo info : itemInfos) {
				addItemToCell(false, info.createView(getContext(), null),
						info);
				cellLayoutItemController.addItem(info);
			}
		}
		return true;
	}

	@Override
	protected int getCellLayoutCountX() {
		return DeskSettings.getCountX();
	}

	@Override
	protected int getCellLayoutCountY() {
		return DeskSettings.getCountY();
	}

	public void reloadLayout() {
		updateDisplayMetrics();
	}

	@Override
	protected void onFlingStart() {
		LauncherController launcherController = (LauncherController) ObjectRegistry
				.getInstance().get("objectIDs.launcher_controller");
		// Flings are ignored while the workspace is hidden or an overlay is showing.
		if (getVisibility() != View.VISIBLE
				|| (launcherController != null && launcherController.isOverlayShowing())) {
			return;
		}

		super.onFlingStart();
	}

	@Override
	public void updateCellLayoutSizes() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final CellLayout currentPage = (CellLayout) getChildAt(i);
			if (currentPage != null) {
				currentPage.updateGrid(DeskSettings.getCountX(),
						DeskSettings.getCountY(), true);
			}
		}
	}

	/**
	 * 更新所有删除按钮的tag, 删除按钮的响应方法将根据tag进行相应操作
	 */
	public void refreshDeleteButtons() {
		updateDeleteButtons(false);
	}

	/**
	 * 更新所有删除按钮的tag, 删除按钮的响应方法将根据tag进行相应操作
	 * 
	 * @param ignoreFocus
	 *            为true时不重新聚焦当前页面的删除按钮
	 */
	@SuppressWarnings("boxing")
	public void updateDeleteButtons(boolean ignoreFocus) {
		// Only acts when isSnapEnabled(). Each delete button is tagged with its page index so the
		// shared click listener knows which page to act on.
		if (isSnapEnabled()) {
			for (int i = 0; i < getChildCount(); i++) {
				final CellLayout cl = (CellLayout) getChildAt(i);
				if (cl.getDeleteButton() != null) {
					cl.getDeleteButton().setTag(i);
				}
				if (cl != null) {
					// The button is hidden when there are exactly two children, or on the last
					// child unless nine screens are configured. With 5 children and 4 screens,
					// child 4 gets no delete button.
					if (getChildCount() == 2
							|| (i == getChildCount() - 1 && DeskSettings
									.getScreenCount() != 9)) {
						// 如果只有1屏或者当前屏是add screen，就不显示删除图标
						cl.setPageIndex(i);
						cl.setDeleteClickListener(itemClickListener);
						if (cl.getDeleteButton() != null) {
							cl.getDeleteButton().setVisibility(View.GONE);
						}
					} else {
						cl.setPageIndex(i);
						cl.getDeleteButton().setVisibility(View.VISIBLE);
						cl.setDeleteClickListener(itemClickListener);
					}
				}
			}
			if (!ignoreFocus) {
				focusCurrentDeleteButton();
			}
		}
	}

	@Override
	public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
			boolean immediate) {
		// Refuses to scroll a child rectangle into view while scrolling is disallowed, in line
		// with the touch handlers.
		if (!allowScroll) {
			return false;
		}

		return super.requestChildRectangleOnScreen(child, rectangle, immediate);
	}

}
