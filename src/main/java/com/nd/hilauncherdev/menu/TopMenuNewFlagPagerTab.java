/*
 * Draws a row of tab titles for a ViewPager, with a sliding thumb indicator on a track, and turns
 * taps into page changes. setTitles measures each title. onMeasure then gives every title an equal
 * slot sized by the widest one and places the text, track and thumb. onDraw paints the titles,
 * optional icons, a new-item flag on one title, a hint on the selected title and optional
 * dividers. The pager drives scrollIndicator while scrolling and updateSelection to pick the tab
 * under the thumb, and onTouchEvent switches pages or opens the popup menu. Layout and drawing do
 * nothing with fewer than two titles.
 */
package com.nd.hilauncherdev.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.nd.hilauncherdev.framework.view.ViewPager;
import com.nd.hilauncherdev.framework.view.ViewPagerTab;
import com.nd.hilauncherdev.kitset.util.ColorUtil;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopMenuNewFlagPagerTab extends ViewPagerTab {

	private int textHeight;
	private int textHalfHeight;
	private int textBaselineY;
	private int indicatorY;
	private int indicatorX;
	private int indicatorStartX;
	private int itemWidth;

    private int selectedColor;
    private int normalColor;

    int selectedColorWithAlpha;
    int normalColorWithAlpha;

    public static int STYLE_HIDE = 0;
    public static int STYLE_NORMAL = 1;

    private Drawable trackDrawable;
    private Drawable thumbDrawable;
    private Drawable hintDrawable;
    private Drawable dividerDrawable;
    private boolean showHint;
    /**
     * Index of the tab under a pressed finger, or -1 when none; that tab is drawn in the selected
     * colour until the touch ends.
     */
    private float pressedIndex = -1;
    /**
     * Stays -1 until setTitles picks the middle tab; afterwards updateSelection changes it.
     */
    private int selectedIndex = -1;
    /**
     * Width of the widest measured title; every tab slot is this wide plus an equal margin.
     */
    private float maxTextWidth;
    /**
     * Thumb movement per unit of scroll position, set in onMeasure.
     */
    private float scrollOffset;
    private Paint textPaint = new Paint();
    private List titleList = new ArrayList();
    private Map titleMap = new HashMap();
    private List tabItems = new ArrayList();

    private ViewPager viewPager;

    private Context context;

    private PopupWindow popupMenu;
    private int itemPadding;
    private boolean showFlags = true;
    private int currentIndex = STYLE_HIDE;

    public TopMenuNewFlagPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopMenuNewFlagPagerTab(Context context) {
        super(context);
        init(context);
    }

    public TopMenuNewFlagPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

        Resources r = context.getResources();
        
        this.selectedColor = r.getColor(2131230801);
        this.selectedColorWithAlpha= ColorUtil.withAlpha(255, selectedColor);

        this.normalColor = r.getColor(2131230799);
        this.normalColorWithAlpha= ColorUtil.withAlpha(255, normalColor);

        textPaint.setAntiAlias(true);
        textPaint.setColor(normalColor);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(2131296284));

        // Line height from the font metrics. The baseline, the indicator position and the hit
        // areas are all derived from it and its half.
        textHeight = textPaint.getFontMetricsInt(null);
        textHalfHeight = textHeight / 2;

        trackDrawable = context.getResources().getDrawable(2130838292);
        thumbDrawable = context.getResources().getDrawable(2130838290);
        hintDrawable = context.getResources().getDrawable(2130838291);
        
        this.context = context;
        
        itemPadding = DisplayUtils.dipToPx(this.context, 10.0f);
    }

    @Override
    public void setTitles(String[] titles) {
        // Titles are appended to tabItems and measured with the current text size, so a size set
        // later changes only how text is drawn, not the stored widths.
        int len = titles.length;
        for(int i = 0; i < len; ++i) {
            String title = titles[i];
            titleMap.put(title, "");
            TabItem tabItem = new TabItem(this);
            tabItem.title = title;
            tabItem.width = textPaint.measureText(tabItem.title);
            tabItems.add(tabItem);
            if(tabItem.width > maxTextWidth) {
                maxTextWidth = tabItem.width;
            }
        }

        // Only the first call picks a default: the middle index rounded down, for example 1 for
        // three or four titles.
        if(selectedIndex  == -1) {
        	selectedIndex = (len - 1) / 2;
        }
    }

    @Override
	public void setTitleTextSize(int size) {
		textPaint.setTextSize(size);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = tabItems.size();
        // At least two items are needed, because scrollOffset reads the second item.
        if (count > 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Centres a block of two and a half text heights vertically. For example, height 100
            // and textHeight 20 give 20 + (100 - 50) / 2 + 10 = 55 as the baseline and 65 for the
            // indicator.
            textBaselineY = textHeight + (height - (textHeight * 2 + textHalfHeight)) / 2 + textHalfHeight;
            indicatorY = textBaselineY + textHalfHeight;

            float totalItemWidth = maxTextWidth * count;
            // With width 480, three titles and maxTextWidth 60, the margin is (480 - 180) / 3 =
            // 100. Slots are then 160 wide starting 50px in, and each title is centred in its
            // slot, with centres at 80, 240 and 400.
            float maginWidth = (width - totalItemWidth) / count;

            float offsetX = maginWidth / 2;
            for (int i = 0; i < count; i++) {
                TabItem item = (TabItem) tabItems.get(i);
                item.x = offsetX + i * (maxTextWidth + maginWidth) + (maxTextWidth - item.width) / 2;
                item.centerX = item.x + (item.width / 2);
                item.y = textBaselineY;
            }
            // The thumb is one full slot wide: in that example itemWidth is 160 and
            // indicatorStartX is 80 - 80 = 0.
            itemWidth = width / tabItems.size();
            indicatorStartX = (int) (((TabItem) tabItems.get(0)).centerX - itemWidth / 2);
            // Distance between adjacent tab centres as a fraction of the view width: (240 - 80) /
            // 480 = 1/3. A scroll position of 480 therefore moves the thumb by 160, one slot.
            scrollOffset = (((TabItem) tabItems.get(1)).centerX - ((TabItem)tabItems.get(0)).centerX) / width;
            trackDrawable.setBounds(0, indicatorY, width, indicatorY + trackDrawable.getIntrinsicHeight());
            // The thumb starts centred under the selected tab.
            indicatorX = (int) (((TabItem)tabItems.get(selectedIndex)).centerX - itemWidth / 2);
            thumbDrawable.setBounds(indicatorX, indicatorY, indicatorX + itemWidth, indicatorY + thumbDrawable.getIntrinsicHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = tabItems.size();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                TabItem item = (TabItem) tabItems.get(i);
                // pressedIndex is a float compared with the int index, and -1 matches no tab.
                if (i == selectedIndex || i == pressedIndex) {
                    textPaint.setColor(selectedColor);
                } else {
                    textPaint.setColor(normalColor);
                }
                if(item.icon != null) {
                	// The icon sits left of the title, offset by the item padding plus the title
                	// text size dimension. It is raised 8px above vertical centring on the
                	// baseline.
                	int left = (int) item.x - itemPadding - context.getResources().getDimensionPixelSize(2131296284);
                	int top = textBaselineY - item.icon.getIntrinsicHeight() / 2 -8 ;
                	item.icon.setBounds(left, top, left + item.icon.getIntrinsicWidth(), top + item.icon.getIntrinsicHeight());
                	item.icon.draw(canvas);
                }
                
                if(showFlags) {
                    // The new-item flag is considered only for the title equal to the second entry
                    // of a string array resource, and only while NewFlagPrompt.shouldShow returns
                    // true. Otherwise the item's flag is cleared.
                    if (context.getResources().getStringArray(2131361812)[1].equals(item.title))
                    {
                        if(com.nd.hilauncherdev.framework.view.prompt.NewFlagPrompt.shouldShow()) {
                            item.flag = context.getResources().getDrawable(2130838397);
                            
                            BitmapFactory.decodeResource(context.getResources(), 2130838397);
                            // The flag is drawn right after the title's end, with its bottom on
                            // the baseline.
                            int left = (int) item.x + (int) item.width;
                            int top = textBaselineY - item.flag.getIntrinsicHeight();
                            item.flag.setBounds(left, top, left + item.flag.getIntrinsicWidth(), top + item.flag.getIntrinsicHeight());
                            item.flag.draw(canvas);
                        } else {
                            item.flag = null;
                        }
                    } else {
                        item.flag = null;
                    }
                }
                
                canvas.drawText(item.title, item.x, item.y, textPaint);
                
                // The hint is placed left of the selected title the same way as the icons, but
                // without the item padding.
                if(showHint && i == selectedIndex) {
                	int left = (int) item.x - context.getResources().getDimensionPixelSize(2131296284);
                	int top = textBaselineY - hintDrawable.getIntrinsicHeight() / 2 -8 ;
                	hintDrawable.setBounds(left, top, left + hintDrawable.getIntrinsicWidth(), top + hintDrawable.getIntrinsicHeight());
                	hintDrawable.draw(canvas);
                }
            }

            // Track and thumb are drawn after all titles, so they paint over any text they
            // overlap.
            trackDrawable.draw(canvas);
            thumbDrawable.draw(canvas);
            if (dividerDrawable != null) {
                int dividerWidth = DisplayUtils.dipToPx(context, 2.0f);
                int dividerHeight = textHeight;
                int dividerTop = textBaselineY - textHeight;
                for (int i = 0; i < count - 1; i++) {
                    // Dividers sit on the slot boundaries, 2dp wide and centred on each boundary,
                    // spanning one text height above the baseline; count - 1 of them are drawn.
                    int dividerLeft = (i + 1) * itemWidth - dividerWidth / 2;
                    dividerDrawable.setBounds(dividerLeft, dividerTop, dividerLeft + dividerWidth, dividerTop + dividerHeight);
                    dividerDrawable.draw(canvas);
                }
            }
        }
    }

	@Override
	public void scrollIndicator(int position) {
		// Moves the thumb from its start by the position scaled by scrollOffset. selectedIndex is
		// not changed here; updateSelection does that.
		indicatorX = indicatorStartX + ((int) (position * scrollOffset));
		thumbDrawable.setBounds(indicatorX, indicatorY, indicatorX + itemWidth, indicatorY + thumbDrawable.getIntrinsicHeight());
		invalidate();
	}

	@Override
	public void updateSelection() {
		Rect rect = thumbDrawable.getBounds();
		// Only the thumb's horizontal extent matters, because the test point uses the thumb's
		// vertical middle. The first tab whose centre falls inside the thumb becomes selected; if
		// none does, the selection is kept.
		int y = rect.top + (rect.bottom - rect.top) / 2;
		for(int i = 0; i<tabItems.size(); i ++) {
			TabItem item = (TabItem) tabItems.get(i);
			if(rect.contains((int)item.centerX,y)) {
				selectedIndex = i;
				invalidate();
				break;
			}
		}
	}

	@Override
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Up and cancel both act on the tab under the finger. A different tab switches the pager
		// page, which needs setViewPager to have been called; the already selected tab opens the
		// popup menu.
		if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			TabItem item = hitTest(event);
			if(item != null) {
				if(tabItems.indexOf(item) != selectedIndex) {
					viewPager.setCurrentPage(tabItems.indexOf(item));
				} else {
					showPopupMenu(item);
				}
			}
			// The press highlight is cleared on every up or cancel, even when no tab was hit.
			pressedIndex = -1;
			invalidate();
		} else if(action == MotionEvent.ACTION_DOWN) {
			TabItem item = hitTest(event);
			if(item != null) {
				pressedIndex = tabItems.indexOf(item);
				invalidate();
			}
		}
		return true;
	}

    private void showPopupMenu(TabItem item) {
    	// Does nothing while no popup menu is set.
    	if(popupMenu == null) {
    		return;
    	}
        popupMenu.setBackgroundDrawable(context.getResources().getDrawable(2130837989));

        popupMenu.setFocusable(true);

        // Centres the popup under the thumb, clamped at the left edge. For example, a thumb at 160
        // with width 160 and a 200px popup gives 160 + 80 - 100 = 140.
        int offsetX = indicatorX + itemWidth / 2 - popupMenu.getWidth() / 2;
        if(offsetX < 0) {
        	offsetX = 0;
        }
        
        popupMenu.showAsDropDown(this, offsetX , getTop());
        popupMenu.update();        
    }
	
	private TabItem hitTest(MotionEvent event) {
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());
		for(int i = 0; i<tabItems.size(); i ++) {
			TabItem item = (TabItem) tabItems.get(i);
			// The hit area is twice the title width, centred on the title. It runs from one and a
			// half text heights above the baseline to half a text height below, and the first
			// matching tab wins.
			Rect rect = new Rect((int)(item.centerX - item.width),
					(int)(item.y - textHeight - textHalfHeight),
					(int)(item.centerX + item.width),
					(int)(item.y + textHalfHeight));
			if(rect.contains(x, y)) {
				return item;
			}
		}
		return null;
	}

    
	@Override
	public void setDividerDrawable(Drawable drawable) {
		this.dividerDrawable = drawable;
	}

	@Override
	public void setTrackDrawable(Drawable drawable) {
		this.trackDrawable = drawable;
	}

	@Override
	public void setThumbDrawable(Drawable drawable) {
		this.thumbDrawable = drawable;
	}

	@Override
	public void setSelectedColor(int color) {
		// Only the plain selected colour is replaced; selectedColorWithAlpha keeps the value from
		// init.
		this.selectedColor = color;
	}

	public void setShowFlags(boolean showFlag) {
		// Turns the new-item flag on or off and redraws; when it is off, onDraw leaves each item's
		// stored flag unchanged.
		this.showFlags = showFlag;
		invalidate();
	}
}
