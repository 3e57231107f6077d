/*
 * A launcher folder that sorts recently installed apps into three tabs by install day: today, the
 * last week, and earlier. bindFolder shows the bars and tab host, clears the three lists and
 * starts an ItemLoader. setLoadedItems splits the loaded items with filterByDayRange, adds each
 * tab's count to its title and picks a tab. Picking a tab posts a ListLoader for that tab's list,
 * and onBindFinish attaches the click callback to the bound items. onLayout puts the tab host just
 * above the cell grid and lays out the lines and bars around the workspace. Scrolling past either
 * end of a page fades it out and hands off to the neighbouring tab.
 */
package com.daldato.launcher.view.container.folder.recent;

import com.daldato.dxhome.R;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daldato.launcher.exported.BindableItem;
import com.daldato.launcher.exported.BoundedScrollListener;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.CellLayoutTag;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.FolderCallback;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.ItemLoader;
import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.ListLoader;
import com.daldato.launcher.exported.Logger;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldato.launcher.exported.PageSwitchListener;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.daldato.launcher.exported.AnimFlags;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.folder.FolderTabHost;
import com.daldato.launcher.view.container.folder.FolderView;
import com.daldato.launcher.view.container.folder.FolderWorkspaceView;
import com.daldato.launcher.view.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RecentInstalledFolderView extends FolderView implements OnLongClickListener, FolderCallback,
		BoundedScrollListener {

	private FolderTabHost tabHost;

	/**
	 * Tab titles; they are re-read from resources before counts are appended, so a new "(n)" never
	 * stacks onto an earlier one.
	 */
	private String[] titleArray = null;

	/**
	 * Items per tab, filled by setLoadedItems; index 0, 1 and 2 of the tab host map to these three
	 * lists in this order.
	 */
	private List/* ItemInfo */todayItems = new ArrayList();
	private List/* ItemInfo */lastWeekendItems = new ArrayList();
	private List/* ItemInfo */earllyItems = new ArrayList();
	
	/**
	 * Width of the cell grid, captured on the first layout; while it is 0, onLayout stops before
	 * placing the tab host.
	 */
	private int cellsWidth = 0;
	/**
	 * Field initializers run after the View constructor, so getResources() is already usable here.
	 */
	private int lineGap = (int)getResources().getDimension(R.dimen.user_folder_line_gap);

	public RecentInstalledFolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindFolder(ItemInfo info) {
		super.bindFolder(info);
		// The top and bottom bars are shown and the lines hidden, which is the bars-hidden state
		// of setBarsVisible reversed for the bars only.
		workspace.setCellLayoutItem(info);
		topBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);

		topLine.setVisibility(View.GONE);
		bottomLine.setVisibility(View.GONE);
		tabHost.setVisibility(View.VISIBLE);

		reloadItems();
	}

	private void reloadItems() {
		if (isDebug) {
			Logger.debug("start=" + System.currentTimeMillis());
		}
		// folderManager is taken from the singleton here, and onLongClick and onClick later use
		// it.
		folderManager = DragManager.getInstance();
		
		titleArray = getResources().getStringArray(R.array.recent_installed_folder_title_array);
		tabHost.setTitles(titleArray);

		// The lists are emptied before the loader starts, so the old tab contents are not shown
		// while the new ones load.
		todayItems.clear();
		lastWeekendItems.clear();
		earllyItems.clear();

		TaskExecutor.execute(new ItemLoader(this));
		// The titles get the counts the lists hold at this moment; setLoadedItems rebuilds them
		// from the filled lists.
		titleArray = getResources().getStringArray(R.array.recent_installed_folder_title_array);
		titleArray[0] += "(" + todayItems.size() + ")";
		titleArray[1] += "(" + lastWeekendItems.size() + ")";
		titleArray[2] += "(" + earllyItems.size() + ")";
		updateTabSelection();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		titleArray = getResources().getStringArray(R.array.recent_installed_folder_title_array);

		pageIndicator = (CircleIndicator) findViewById(R.id.indicator);

		workspace = (FolderWorkspaceView) findViewById(R.id.folder_content);
		workspace.setIsTabFolder(true);
		// The grid is sized from the drawer's column and row counts, and assignCellPositions uses
		// the same counts to place items.
		workspace.setup(0, DrawerSettings.getCountX(), DrawerSettings.getCountY());
		workspace.setOnLongClickListener(this);
		workspace.setSingleScreenCanScroll(true);
		// Gives this view onScrollOutOfBound calls when a page is dragged past its first or last
		// screen.
		workspace.setBoundedScrollListener(this);

		tabHost = (FolderTabHost) findViewById(R.id.tab_host);
		tabHost.setTitles(titleArray);
		tabHost.setCallback(this);

		// A click on the folder's own background reaches onClick with v == this and closes the
		// folder.
		setOnClickListener(this);
	}

	/** INTERNAL AND HELPING METHOD: the loader's items go to the tabs by install day (today, the last week, earlier). */
	public static void setLoadedItems(RecentInstalledFolderView view, List items) {
		view.todayItems.clear();
		// With midnight today as T: today keeps installTime >= T, last week keeps T-6 days <=
		// installTime <= T, and earlier keeps installTime <= T-6 days.
		view.todayItems.addAll(view.filterByDayRange(-1, 1, items));
		view.lastWeekendItems.clear();
		view.lastWeekendItems.addAll(view.filterByDayRange(1, 7, items));
		view.earllyItems.clear();
		view.earllyItems.addAll(view.filterByDayRange(7, -1, items));
		view.titleArray = view.getResources().getStringArray(R.array.recent_installed_folder_title_array);
		view.titleArray[0] += "(" + view.todayItems.size() + ")";
		view.titleArray[1] += "(" + view.lastWeekendItems.size() + ")";
		view.titleArray[2] += "(" + view.earllyItems.size() + ")";
		view.updateTabSelection();
	}

	/** INTERNAL AND HELPING METHOD: places the items in order on the folder's pages. */
	public static void assignCellPositionsOf(List items) {
		// Both drawer counts act as divisors, so they must be non-zero. Example with a 4x4 grid:
		// item 21 gets indexInPage 5, screen 1, cellX 1, cellY 1.
		assignCellPositions(items);
	}

	public static RecentInstalledFolderView inflateView(Context context) {
		// Inflated with no parent, so the caller attaches the view and supplies its layout params.
		return (RecentInstalledFolderView) (LayoutInflater.from(context).inflate(R.layout.recently_installed_folder, null));
	}

	public void refreshCurrentPage() {
		loadItemsForTab(tabHost.getCurrentIndex());
	}

	private void loadItemsForTab(int index) {
		// Before onFinishInflate has run, the workspace is still null and nothing is loaded.
		if (workspace == null) {
			return;
		}
		List/* ItemInfo */itemList = null;
		switch (index) {
		case 0:
			itemList = todayItems;
			break;
		case 1:
			itemList = lastWeekendItems;
			break;
		case 2:
			itemList = earllyItems;
			break;
		default:
			break;
		}

		if (itemList != null) {
			// The tab's list itself is passed, not a copy; an index outside 0 to 2 loads nothing.
			TaskExecutor.post(new ListLoader(this, itemList));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (isDebug) {
			Logger.debug(" v = " + v + ", v.tag = " + v.getTag());
		}
		// Only app items start a drag; a long press on anything else returns false and is not
		// consumed.
		if (!(v.getTag() instanceof ItemInfo)) {
			return false;
		}

		CellLayoutTag layoutInfo = workspace.getCurrentLayout().getTag();
		// Returns true with no drag when the current page has no tag, so the long press is still
		// consumed.
		if (layoutInfo == null) {
			return true;
		}
		// A second long press while a drag is running does not start another one.
		if (!folderManager.isDragging()) {
			folderManager.forFolder(this).startDrag(layoutInfo);
		}

		return false;
	}

	@Override
	public void onBindStart() {
	}

	@Override
	public void onTabSelected(int index) {
		loadItemsForTab(index);
	}

	@Override
	public void onBindFinish() {
		ArrayList itemList;
		BindableItem item;
		
		itemList = new ArrayList();
		// Each list is copied before the loop, so the loop never iterates the live tab list.
		// Holders that are not BindableItem are skipped.
		itemList.addAll(todayItems);
		for (Object object : itemList) {
			if (!(((ItemInfo) object).holder instanceof BindableItem)) {
				continue;
			}
			item = ((ItemInfo) object).holder;
			if (item == null)
				return;
				item.setClickCallback(clickListener);
		}
		itemList = new ArrayList();
		itemList.addAll(lastWeekendItems);
		for (Object object : itemList) {
			if (!(((ItemInfo) object).holder instanceof BindableItem)) {
				continue;
			}
			item = ((ItemInfo) object).holder;
			if (item == null)
				return;
			item.setClickCallback(clickListener);
		}
		itemList = new ArrayList();
		itemList.addAll(earllyItems);
		for (Object object : itemList) {
			if (!(((ItemInfo) object).holder instanceof BindableItem)) {
				continue;
			}
			item = ((ItemInfo) object).holder;
			if (item == null)
				return;
			item.setClickCallback(clickListener);
		}
	}

	private static void assignCellPositions(List/* <ItemInfo> */items) {
		int size = items.size();
		for (int i = 0; i < size; i++) {
			ItemInfo item = (ItemInfo) items.get(i);
			int column = DrawerSettings.getCountX();
			int row = DrawerSettings.getCountY();
			int indexInPage = i % (column * row);
			int index = i / (column * row);
			int x = indexInPage % column;
			int y = indexInPage / column;

			item.screen = index;
			item.cellX = x;
			item.cellY = y;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A value of -1 marks cell positions not yet captured; they are read once from the current
		// page's on-screen rect.
		if ((cellsLeft == -1) || (cellsTop == -1)) {
			CellLayout layout = workspace.getCurrentLayout();
			if (layout != null) {
				layout.getGlobalVisibleRect(tempRect);
				cellsLeft = tempRect.left + layout.getPaddingLeft();
				cellsTop = tempRect.top;
				cellsWidth = layout.getCellsMeasuredWidth();
			}
		}
		if (cellsWidth == 0) {
			return;
		}
		CellLayout layout = workspace.getCurrentLayout(); 
		if (layout != null) {
			// layoutFolderChildren recenters cellsLeft before the tab host is placed, so the tab
			// host uses the centered value.
			layoutFolderChildren(layout);
		}
		// The tab host sits right above the grid, half a line height clear of it, and spans the
		// grid's width.
		tabHost.layout(cellsLeft, cellsTop - tabHost.getMeasuredHeight() - lineHeight / 2, cellsLeft + cellsWidth,
				cellsTop - lineHeight / 2);
		// Brought to front so the tab host draws over any sibling that overlaps it.
		bringChildToFront(tabHost);
	}
	
	private void layoutFolderChildren(CellLayout layout) {
		// Centers the grid horizontally; e.g. a 1080 px screen and a 960 px grid give cellsLeft
		// 60.
		cellsLeft = (ScreenUtils.getScreenWidth() - layout.getCellsMeasuredWidth()) / 2;
		cellsTop = tempRect.top;

		Rect rect = new Rect();
		workspace.getGlobalVisibleRect(rect);
		int[] locInWindow = new int[2];
		workspace.getLocationInWindow(locInWindow);

		final int margin = lineGap;
		int lineTop = locInWindow[1] - margin;
		int top = 0;
		int bottom = 0;

		// The top line's bottom edge meets the workspace's visible top, and the top bar fills the
		// space from the screen top down to that line.
		topLine.layout(0, rect.top - topLine.getMeasuredHeight(), ScreenUtils.getScreenWidth(), rect.top);
		if (topBar.getVisibility() == View.VISIBLE) {
			topBar.layout(0, 0, ScreenUtils.getScreenWidth(), rect.top - topLine.getMeasuredHeight());
		} else {
			// A hidden bar gets an empty rect, so it takes no space and cannot be touched.
			topBar.layout(0, 0, 0, 0);
		}

		pageIndicator.getGlobalVisibleRect(rect);
		// The bottom line sits lineGap below the page indicator, and the bottom bar runs from it
		// to the screen bottom.
		top = rect.bottom + margin;
		bottom = top + bottomLine.getMeasuredHeight();
		bottomLine.layout(0, top, ScreenUtils.getScreenWidth(), bottom);

		if (bottomBar.getVisibility() == View.VISIBLE) {
			bottomBar.layout(0, bottom, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
		} else {
			bottomBar.layout(0, 0, 0, 0);
		}
	}

	@Override
	protected List getAllItems() {
		// Items come in tab order, today first and earlier last.
		List/* ItemInfo */items = new LinkedList();
		if (todayItems != null) {
			items.addAll(todayItems);
		}
		if (lastWeekendItems != null) {
			items.addAll(lastWeekendItems);
		}
		if (earllyItems != null) {
			items.addAll(earllyItems);
		}
		return items;
	}

	// Keeps the items installed between "end" and "start" days ago; -1 leaves that side open.
	private List filterByDayRange(int start, int end, List items) {
		Date currentDate = new Date();
		// The deprecated Date(year, month, day) constructor gives local midnight of the current
		// day, the base for both bounds.
		Date today = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate());

		long timeStart = 0;
		long timeEnd = 0;

		Calendar calendar = Calendar.getInstance();
		if (start != -1) {
			calendar.setTime(today);
			// The offset is 1 - start days, so start = 1 is midnight today and start = 7 is
			// midnight six days back.
			calendar.add(Calendar.DAY_OF_MONTH, -start + 1);
			timeStart = calendar.getTimeInMillis();
		}
		if (end != -1) {
			calendar.setTime(today);
			calendar.add(Calendar.DAY_OF_MONTH, -end + 1);
			timeEnd = calendar.getTimeInMillis();
		}

		List itemList = new ArrayList/* ItemInfo */();
		for (int i = 0, size = items.size(); i < size; i++) {
			ItemInfo item = (ItemInfo) items.get(i);

			if (start != -1) {
				// An item installed after timeStart is newer than the range; an item before
				// timeEnd is older. An open side (-1) skips that test.
				if (item.model.installTime > timeStart)
					continue;
			}

			if (end != -1) {
				if (item.model.installTime < timeEnd)
					continue;
			}

			itemList.add(item);
		}
		return itemList;
	}

	@Override
	public void setBarsVisible(boolean visible, boolean anim) {
		super.setBarsVisible(visible, anim);
		// Visible bars show the lines and hide the tab host, and hidden bars do the reverse, with
		// or without animation.
		if (visible) {
			if (anim) {
				animateAlpha(topLine, true, true);
				animateAlpha(bottomLine, true, true);
				animateAlpha(tabHost, false, false);
			} else {
				topLine.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				tabHost.setVisibility(View.GONE);
			}

		} else {
			if (anim) {
				animateAlpha(topLine, false, false);
				animateAlpha(bottomLine, false, false);
				animateAlpha(tabHost, true, true);
			} else {
				topLine.setVisibility(View.GONE);
				bottomLine.setVisibility(View.GONE);
				tabHost.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateTabSelection() {
		// The current tab is reloaded before titles and selection change.
		refreshCurrentPage();
		tabHost.setTitles(titleArray);
		// Selects the first non-empty tab, checked as today, then last week, then earlier; if all
		// are empty it selects today.
		if (todayItems.size() != 0) {
			tabHost.setSelection(0);
		} else if (lastWeekendItems.size() != 0) {
			tabHost.setSelection(1);
		} else if (earllyItems.size() != 0) {
			tabHost.setSelection(2);
		} else {
			tabHost.setSelection(0);
		}
	}

	@Override
	public void onScrollOutOfBound(int direction) {
		if (isDebug) {
			Logger.debug("direction=" + direction);
		}
		int index = tabHost.getCurrentIndex();
		// 0 moves to the previous tab, 1 to the next one
		if (direction == 0) {
			index--;
		} else if (direction == 1) {
			index++;
		}
		if (isDebug) {
			Logger.debug("index=" + index + ", mTabHost.getChildCount()=" + tabHost.getChildCount());
		}

		// Going past the first or last tab does nothing, so the page stays where it is.
		if (index < 0 || index >= tabHost.getChildCount()) {
			return;
		}

		CellLayout layout = workspace.getCurrentLayout();
		if (layout != null) {
			PropertyValuesHolder propertyValues = PropertyValuesHolder.ofFloat("alpha", new float[] { 1f, 0f });
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
				(AnimatorProxy.NEEDS_PROXY) ? AnimatorProxy.wrap(layout) : layout, new PropertyValuesHolder[] { propertyValues });
			anim.setDuration(200);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			// The page fades from 1 to 0 over 200 ms; PageSwitchListener gets the target tab index
			// for the switch.
			anim.addListener(new PageSwitchListener(this, index));
			anim.start();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		DragController dragController = LauncherHolder.getDragController();
		// The drag controller sees each touch first; while it claims the event, the folder's own
		// handling is skipped.
		if ((dragController != null) && dragController.onInterceptTouchEvent(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		DragController dragController = LauncherHolder.getDragController();
		if ((dragController != null) && dragController.onTouchEvent(ev)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		if (isDebug) {
			Logger.debug("V=" + v);
		}
		// A tap on the folder background or on either home bar closes the folder with the same
		// arguments.
		if (v == this) {
			folderManager.closeFolder(true, false);
		} else if (v.getId() == R.id.folder_bar_home_top) {
			DragManager.getInstance().closeFolder(true, false);
		} else if (v.getId() == R.id.folder_bar_home_bottom) {
			DragManager.getInstance().closeFolder(true, false);
		}
	}

}
