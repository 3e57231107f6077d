/*
 * Lays out and draws navigation site categories as a grid, and forwards touches on its cells.
 * loadSites fetches the categories from NavigationHelper. onMeasure then splits the width into
 * four columns plus a narrow right column. Through buildItems it turns each category into a label
 * cell, a MoreAction cell and up to three sites (all of them when expanded), which wrap onto
 * further rows. onDraw paints those cells with separator lines, or a loading text when there are
 * none. onTouchEvent passes the cell under the finger to the listener set by setHost or
 * setOnSiteTouchListener and tracks its pressed state, and item icons are recycled through
 * RecycleManager while the view is attached.
 */
package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.app.resource.recycle.RecycleListener;
import com.nd.hilauncherdev.app.resource.recycle.RecycleManager;
import com.nd.hilauncherdev.kitset.util.BitmapUtil;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationSiteView extends View implements RecycleListener {

	private float textSize = 21f;
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	/**
	 * Height in pixels of every grid row, for category and site rows alike; init sets it from
	 * 50dp.
	 */
	private int rowHeight;
	/**
	 * Width of the extra column to the right of the four grid columns, which holds each category's
	 * MoreAction cell.
	 */
	private int rightColumnWidth;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	private Paint linePaint;
	private int viewWidth;
	private int viewHeight;

	private String loadingText;

	/**
	 * Flat list of cells in build order: for each category, its label cell, then its MoreAction
	 * cell, then its visible sites. drawItems relies on this order to place separators.
	 */
	private List<SiteItem> items = new ArrayList<SiteItem>();
	private List sites;
	int siteCount;
	int columnWidth;

	Handler handler = new Handler();
	Context context;

	/**
	 * buildItems rebuilds only while this is true and clears it at once, so repeated measure
	 * passes reuse the same cells.
	 */
	boolean dirty = false;
	private OnSiteTouchListener listener = null;
	private SiteItem pressedItem;

    /** 是否使用浅色主题样式 */
    boolean useLightStyle = false;
	public NavigationSiteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		textSize = DisplayUtils.dipToPx(context, 15.0f);
		rowHeight = DisplayUtils.dipToPx(context, 50.0f);
		rightColumnWidth = DisplayUtils.dipToPx(context, 40.0f);
		linePaint = new Paint();
        if(useLightStyle){
            linePaint.setStrokeWidth(0.5f);
        }else{
            linePaint.setStrokeWidth(1);
        }
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.parseColor("#33b5e5"));
		// The loading label is a string resource with "..." appended; onDraw centres it while
		// there are no cells.
		loadingText = new StringBuilder(String.valueOf(context.getResources().getString(2131427441))).append("...").toString();
	}

    public void setLightStyle(boolean b) {
        useLightStyle = b;
    }

	public void setHost(Object host){
		setOnSiteTouchListener(new SiteTouchHandler(this, host));
	}
	/**
	 * Replaces the category list with the one from NavigationHelper and posts a RefreshRunnable to
	 * the handler. The handler was created on the thread that built the view, so that runnable
	 * runs after this call returns.
	 */
	public void loadSites(){
		sites = NavigationHelper.loadSiteCategories(context);
		siteCount = sites.size();
		handler.post(new RefreshRunnable(this));
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paddingLeft = this.getPaddingLeft();
		paddingTop = this.getPaddingTop();
		paddingRight = this.getPaddingRight();
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Four equal columns share the width left after padding and the right column. For example,
		// 480px wide with 10px side paddings and a 60px right column gives (480 - 10 - 10 - 60) /
		// 4 = 110px per column.
		columnWidth = (viewWidth - paddingLeft - paddingRight - rightColumnWidth) / 4;
		buildItems();
		if (items.size() == 0) {
			viewHeight = DisplayUtils.dipToPx(context, 50.0f);
		} else {
			// Height runs to the bottom of the last item, which sits in the last row, plus bottom
			// padding, so wrapped site rows are counted.
			viewHeight = items.get(items.size() - 1).getRect().bottom + getPaddingBottom();
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	private void buildItems() {
		// Nothing is rebuilt until categories are loaded and the dirty flag is set; until then the
		// previous cells, or none, are kept.
		if (sites == null || !dirty) {
			return;
		}
		dirty = false;

		items.clear();

		Rect rowRect = new Rect();
		Rect hostRect = new Rect();
		Rect itemRect = new Rect();
		// Starts at -1 because each category increments it first. The inner loop also advances it
		// for wrapped site rows, so the next category begins below them.
		int currentRow = -1;

		for (int i = 0; i < sites.size(); i++) {
			currentRow++;
			rowRect.left = paddingLeft;
			rowRect.top = paddingTop + currentRow * rowHeight;
			rowRect.right = rowRect.left + columnWidth;
			rowRect.bottom = rowRect.top + rowHeight;

			SiteCategory site = (SiteCategory) sites.get(i);
			SiteItem host = new SiteItem(this, site, new Rect(rowRect), textSize);
			items.add(host);

			// The MoreAction cell sits past the four columns, in the right column of the
			// category's own row.
			hostRect.left = rowRect.left + columnWidth * 4;
			hostRect.top = rowRect.top;
			hostRect.right = hostRect.left + rightColumnWidth;
			hostRect.bottom = rowRect.bottom;

			MoreAction closeAction = new MoreAction();
			closeAction.category = site;
			SiteItem close = new SiteItem(this, closeAction, new Rect(hostRect));
			items.add(close);

			// collapsed categories show at most three sites
			int itemCount = site.expanded ? site.sites.size() : Math.min(site.sites.size(), 3);
			int startLeft = rowRect.left;
			int startTop = rowRect.top;
			// Column 0 holds the category label, so sites start at column 1. With 100px columns,
			// sites 0 to 2 land at x offsets 100, 200 and 300. Site 3 makes currentColumn 5, and 5
			// % 4 == 1 starts a new row, so it lands at offset 0; each later row takes four sites.
			int currentColumn = 1;
			for (int j = 0; j < itemCount; j++) {
				currentColumn++;
				if (currentColumn % 4 == 1) {
					currentRow++;
					startTop += rowHeight;
				}
				Site item = (Site) site.sites.get(j);
				itemRect.left = startLeft + columnWidth * ((currentColumn - 1) % 4);
				itemRect.top = startTop;
				itemRect.right = itemRect.left + columnWidth;
				itemRect.bottom = itemRect.top + rowHeight;
				SiteItem itemView = new SiteItem(this, item, new Rect(itemRect), textSize,item.icon);
				// The key is the category name plus the site's index within that category.
				itemView.setKey(site.name+"[" +j+ "]");
				items.add(itemView);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no cells, for example before loadSites or while dirty is unset, the centred loading
		// text is drawn instead.
		if (items.size() == 0) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(loadingText, viewWidth / 2, viewHeight / 2, textPaint);
		} else {
			drawItems(canvas);
		}
	}

	private void drawItems(Canvas canvas) {
		float x1 = paddingLeft;
		float x2 = viewWidth - paddingRight;
		int i = 0;
		int size = items.size();
		for (int j = 0; j < items.size(); j++) {
			SiteItem item = items.get(j);
			if (item.isCategory()) {
				Rect r = item.getRect();
				// The vertical divider at the category cell's right edge is inset by a quarter of
				// the row height at top and bottom.
				int lineColumnMargin = (int) (r.height() / 4);
				linePaint.setColor(Color.parseColor("#312F32"));
				canvas.drawLine(r.right, r.top + lineColumnMargin, r.right, r.bottom - lineColumnMargin, linePaint);
				//更多选项中，不画下划线
				if (!item.inMoreList) {
					float lineY = r.bottom;
                    // The light style draws one pale line; the dark style draws a dark line with a
                    // lighter one a pixel below it.
                    if(useLightStyle){
                        linePaint.setColor(Color.parseColor("#d7d7d7"));
                        canvas.drawLine(x1, lineY, x2, lineY, linePaint);
                    }else{
                        linePaint.setColor(Color.parseColor("#312F32"));
                        canvas.drawLine(x1, lineY, x2, lineY, linePaint);
                        linePaint.setColor(Color.parseColor("#515154"));
                        canvas.drawLine(x1, lineY + 1.0f, x2, lineY + 1.0f, linePaint);
                    }
				}
			} else if (item.isMoreButton()) {
			} else {
				i++;
				// A site directly followed by a category cell is the last site of its category, so
				// a full-width separator goes under its row. This closes the block below any
				// wrapped site rows.
				if (j + 1 < size) {
					SiteItem nextItem = items.get(j + 1);
					if (nextItem.isCategory()) {
						float lineY = item.getRect().bottom;
                        if(useLightStyle){
                            linePaint.setColor(Color.parseColor("#d7d7d7"));
                            canvas.drawLine(x1, lineY, x2, lineY, linePaint);
                        }else{
                            linePaint.setColor(Color.parseColor("#312F32"));
                            canvas.drawLine(x1, lineY, x2, lineY, linePaint);
                            linePaint.setColor(Color.parseColor("#515154"));
                            canvas.drawLine(x1, lineY + 1.0f, x2, lineY + 1.0f, linePaint);
                        }
					}
				}
			}
			// Each cell draws itself after its separators, so its content paints over them.
			item.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			for (SiteItem b : items) {
				// Only the first cell that contains the touch point receives the event.
				if (b.getRect().contains((int) event.getX(), (int) event.getY())) {
					listener.onSiteTouch(b, event);
					// The down target is remembered, and later move events keep it highlighted
					// only while the finger stays over that same cell.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						pressedItem = b;
					}
					if (pressedItem != null && b.equals(pressedItem)) {
						if (!(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
							b.setPressed(true);
							invalidate();
						}
					}
					break;
				}
			}
			// Up or cancel always clears the highlight, even when the finger ends over another
			// cell or outside every cell.
			if (pressedItem != null) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					pressedItem.setPressed(false);
					invalidate();
					pressedItem = null;
				}
			}
			// Events are consumed whether or not a listener is set, so the view keeps receiving
			// the whole gesture.
			return true;
		}
		return true;
	}

	public void setOnSiteTouchListener(OnSiteTouchListener listener) {
		this.listener = listener;
	}
	

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with the unregister call in onDetachedFromWindow.
		RecycleManager.getInstance().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		RecycleManager.getInstance().unregister(this);
	}

	@Override
	public void onRecycle() {
		// Releases each cell's icon bitmap through BitmapUtils and requests a redraw.
		for (SiteItem b : items) {
			BitmapUtils.recycle(b.getIcon());
			invalidate();
		}
	}

}
