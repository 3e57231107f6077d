/*
 * Draws a page indicator in one of two layouts, plus a tappable tab when reversed. With vertical
 * set, it stretches one normal track across the width and slides a selected segment along it in
 * step with a target view's scroll offset. Otherwise it centres a row of pageCount items and swaps
 * in the selected image for the current page. onMeasure passes the view size to updateLayout,
 * which derives the track, segment and row sizes; setScrollOffset then places the segment or picks
 * the page, and onDraw paints from those fields. The drawables must exist before layout or
 * drawing, which the constructors ensure through initDefaults.
 */
package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.launcher.BaseLauncher;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.launcher.screens.ScreenIndicator;
import com.nd.hilauncherdev.launcher.screens.dockbar.DockBarIndicator;

public class BaseLineLightBar extends View implements DockBarIndicator, ScreenIndicator {
	
	private boolean vertical;
	private View targetView;
	
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private int pageCount = 1;
	/**
	 * Set to 1 / pageCount by setPageCount and used to scale scroll offsets down to one segment's
	 * travel; it stays 0 until that first call, which leaves the segment at offset 0.
	 */
	private float pageRatio;

	private Drawable tabDrawable;
	private int tabWidth;
	private int tabHeight;
	/**
	 * -1 means unset; the first setTabDrawable replaces it with 35% of the tab width, and later
	 * tab images keep that gap.
	 */
	private int tabGap = -1;
	private Rect tabBounds;
	private BaseLauncher launcher;
	
	private boolean reversed;
	private boolean touchMoved = false;
	
	private int viewWidth;
	private int viewHeight;
	
	private int trackTop;
	private int normalHeight;    // 点灯高度
	private int selectedHeight;    // 点灯高度
	private int selectedTop;
	private int itemWidth;       // 滚动条宽度
	private int segmentWidth;    // 选中灯条宽度
	private int selectedOffset;  // 选中灯条偏移量
	/**
	 * Last offset given to setScrollOffset, kept so that reloadSettings and setIndicatorDrawables
	 * can place the segment again.
	 */
	private int scrollPosition;
	/**
	 * 1-based page, so 0 highlights no item in the row.
	 */
	private int currentPage;
	/**
	 * Width of the horizontal row used to centre it: itemWidth * pageCount plus one tabGap between
	 * each pair of neighbours.
	 */
	private int contentWidth;
	
	

	public BaseLineLightBar(Context context) {
		super(context);
		initDefaults();
	}

	public BaseLineLightBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaults();
	}
	
	public BaseLineLightBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
	}

	/** The launcher's own pictures until a theme gives others. */
	private void initDefaults() {
		// Both calls take their sizes from the images' intrinsic dimensions; the tab call also
		// fixes tabGap, since it is still -1 here.
		setIndicatorSizes(getResources().getDrawable(com.daldato.dxhome.R.drawable.drawer_lightbar_normal),
				getResources().getDrawable(com.daldato.dxhome.R.drawable.drawer_lightbar_checked));
		setTabDrawable(getResources().getDrawable(com.daldato.dxhome.R.drawable.drawer_home_btn));
	}

	@Override
	public void setCount(int count) {
		setPageCount(count);
		invalidate();
	}

	/** index counts from 0; the selected item is drawn at index + 1 of the row. */
	@Override
	public void setCurrent(int index) {
		currentPage = index + 1;
		invalidate();
	}
	
	public void setLauncher(BaseLauncher launcher) {
		this.launcher = launcher;
	}

	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
		
	}
	
	public void reloadSettings() {
		// The settings flag decides whether the tab shows, and the tab shifts the track, so layout
		// and segment are both recomputed.
		reversed = LauncherSettings.getInstance().isNavigationEnabled();
		
		updateLayout();
		setScrollOffset(scrollPosition);
	}
	
	/**
	 * Vertical example: with viewWidth 300, a tab 40 wide and a gap of 14, reversed gives
	 * itemWidth 246, and 3 pages give segmentWidth 82; the track is centred vertically and moved
	 * right past the tab and gap. Horizontal mode only recomputes the row width, e.g. 5 items 20
	 * wide with a gap of 14 give 100 + 56 = 156.
	 */
	private void updateLayout() {
		if (vertical) {
			if (reversed) {
				this.itemWidth = viewWidth - tabWidth - tabGap;
			}
			else {
				this.itemWidth = viewWidth;
			}
			this.segmentWidth = itemWidth / pageCount;
			this.trackTop = (viewHeight - normalHeight) / 2;
			this.selectedTop = (viewHeight - selectedHeight) / 2;
			if (reversed) {
				normalDrawable.setBounds(tabWidth + tabGap, trackTop, tabWidth + tabGap + itemWidth, trackTop + normalHeight);
			}
			else {
				normalDrawable.setBounds(0, trackTop, itemWidth, trackTop + normalHeight);
			}
		}else{
			this.contentWidth = itemWidth * pageCount + tabGap * (pageCount - 1);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Spec sizes are read whatever the mode, so an AT_MOST or UNSPECIFIED spec still passes
		// its raw size to updateLayout.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		updateLayout();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Vertical mode only paints here; the bounds were fixed earlier by updateLayout and
		// setScrollOffset.
		if (vertical) {
			if (reversed) {
				tabBounds.set(0, 0, tabWidth, tabHeight);
				tabDrawable.setBounds(tabBounds);
				tabDrawable.draw(canvas);
			}
			
			normalDrawable.draw(canvas);
			selectedDrawable.draw(canvas);
		}
		else {

			// Centres the row: viewWidth 480 and contentWidth 156 start it at x = 162, and the tab
			// sits one gap left of x, centred on its own height.
			int x = (viewWidth - contentWidth) / 2;
			int y = (viewHeight - normalHeight) / 2;

			if (reversed) {
				tabBounds.set(x - tabWidth - tabGap, (viewHeight - tabHeight) / 2, x - tabGap, (viewHeight + tabHeight) / 2);
				tabDrawable.setBounds(tabBounds);
				tabDrawable.draw(canvas);
			}
		
			for (int i = 0; i < pageCount; i++) {
				Drawable d = normalDrawable;
				int w = itemWidth;
				int h = normalHeight;

				// The selected item takes the selected image's width and height, and the items
				// after it move by that width plus the gap.
				if (currentPage == i + 1) {
					d = selectedDrawable;
					w = segmentWidth;
					h = selectedHeight;
				}

				d.setBounds(x, y, x + w, y + h);
				d.draw(canvas);
	
				x += w + tabGap;
			}
		
		}
	}
	
	@Override
	public void setPageCount(int pageCount) {
		// Non-positive counts are ignored, so pageCount stays at least 1 and the divisions here
		// and in updateLayout never divide by zero.
		if (pageCount > 0) {
			this.pageCount = pageCount;
			pageRatio = 1.0f / pageCount;
			if (vertical) {
				this.segmentWidth = itemWidth / pageCount;
			}else{
				this.contentWidth = itemWidth * pageCount + tabGap * (pageCount - 1);
			}
		}
	}
	
	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	@Override
	public void setScrollOffset(int offset) {
		scrollPosition = offset;
		// Without a measured target there is no scale, so the offset is only stored;
		// reloadSettings applies it again later.
		if (targetView == null || targetView.getMeasuredWidth() == 0) {
			return;
		}
		
		if (vertical) {
			// Maps the target's scroll onto the track: with itemWidth 246, a target 720 wide, 3
			// pages and offset 1440, this gives 1440 * 246 / 720 / 3 = 164, the start of the third
			// 82-wide segment.
			this.selectedOffset = (int) (offset * (itemWidth / (float) targetView.getMeasuredWidth()) * pageRatio);

			if (reversed) {
				this.selectedDrawable.setBounds(
						selectedOffset + tabWidth + tabGap, selectedTop, selectedOffset + tabWidth + tabGap + segmentWidth,
						selectedTop + selectedHeight);
			}
			else {
				this.selectedDrawable.setBounds(selectedOffset, selectedTop, selectedOffset + segmentWidth,
						selectedTop + selectedHeight);
			}
		}else{
			// Pages are 1-based to match the currentPage == i + 1 test in onDraw; with a target
			// width of 720, offset 1440 gives page 3.
			this.currentPage = offset / targetView.getMeasuredWidth() +1;
		}
		
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the reversed layout handles touches; DOWN, UP and CANCEL return true, while a MOVE
		// returns false.
		boolean consumed = false;
		if (reversed) {
			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchMoved = false;
				break;
			case MotionEvent.ACTION_UP:
				touchMoved = false;
				// tabBounds holds where onDraw last placed the tab, and launcher must already be
				// set through setLauncher for this call.
				if (tabBounds.contains(x, y)) {
					launcher.openLeftScreen();
				}
				break;
			}
			
			consumed = !touchMoved;
		}
		
		return consumed;
	}

	public void setTabDrawable(Drawable drawable) {
		if (drawable != null) {
			this.tabDrawable = drawable;
			this.tabWidth = tabDrawable.getIntrinsicWidth();
			this.tabHeight = tabDrawable.getIntrinsicHeight();
			this.tabBounds = new Rect(0, 0, tabWidth, tabHeight);
			
			// For example, a tab 40 wide gives a gap of 14.
			if (this.tabGap < 0) this.tabGap = (int) (tabWidth * .35f);
		}
	}

	/**
	 * Keeps the itemWidth and segmentWidth already computed by layout and reads only heights from
	 * the images, then places both images for the vertical track using the stored scroll offset.
	 */
	public void setIndicatorDrawables(Drawable normal, Drawable selected) {
		if (normal != null && selected != null) {
			this.normalDrawable = normal;
			this.selectedDrawable = selected;
			this.normalHeight = normalDrawable.getIntrinsicHeight();
			this.selectedHeight = selectedDrawable.getIntrinsicHeight();		

			if (targetView != null && targetView.getMeasuredWidth() != 0) {
				this.selectedOffset = (int) (scrollPosition * (itemWidth / (float) targetView.getMeasuredWidth()) * pageRatio);
			}
			
			if (isReversed()) {
				normalDrawable.setBounds(tabWidth + tabGap, trackTop, tabWidth + tabGap + itemWidth, trackTop + normalHeight);
				selectedDrawable.setBounds(selectedOffset + tabWidth + tabGap, selectedTop, selectedOffset + tabWidth + tabGap + segmentWidth,
						selectedTop + selectedHeight);
			}
			else {
				normalDrawable.setBounds(0, trackTop, itemWidth, trackTop + normalHeight);
				selectedDrawable.setBounds(selectedOffset, selectedTop, selectedOffset + segmentWidth,
						selectedTop + selectedHeight);
			}
		}
	}
	
	/**
	 * The normal image sets the item width and track height, and the selected image sets the
	 * segment size; bounds are left to layout and drawing.
	 */
	public void setIndicatorSizes(Drawable normal, Drawable select) {
		if (normal != null && select != null) {
			this.normalDrawable = normal;
			this.selectedDrawable = select;
			this.segmentWidth = selectedDrawable.getIntrinsicWidth();
			this.selectedHeight = selectedDrawable.getIntrinsicHeight();
			this.itemWidth = normalDrawable.getIntrinsicWidth();
			this.normalHeight = normalDrawable.getIntrinsicHeight();
		}
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}
}
