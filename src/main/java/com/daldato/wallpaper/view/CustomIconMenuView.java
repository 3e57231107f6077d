/*
 * Builds a menu panel from the visible items of a Menu and marks chosen items with a "new" badge.
 * buildMenu lays the items out in one row of up to three cells, or in two rows of up to four
 * cells, with separator bitmaps between cells and between rows. It also records a marker for each
 * item whose id was passed to addNewIndex. dispatchDraw paints the badge on each marker's cell;
 * the badge bitmap exists only between attach and detach. setMenu must be called before buildMenu,
 * and a click closes the menu before the item's action runs.
 */
package com.daldato.wallpaper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.wallpaper.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomIconMenuView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set by buildMenu. dispatchDraw divides the width and height by these, which only happens
	 * once buildMenu has added markers and so has already replaced the -1 values.
	 */
	private int rowCount = -1;
	private int columnCount = -1;

	private Context context;

	public Menu menu;

	private Bitmap newBadge = null;

	/**
	 * Markers for badged cells, cleared and rebuilt on each buildMenu; dispatchDraw reads their
	 * row and column fields.
	 */
	private List markers = new ArrayList();

	/**
	 * Holds menu item ids to badge, compared against MenuItem.getItemId in buildMenu.
	 */
	List newIndexes;
	private Activity activity;

	public CustomIconMenuView(Context context) {
		this(context, null);
	}

	public CustomIconMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(DeviceUtils.getScreenWidth(context),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		this.context = context;

		newIndexes = createIndexList();
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * build menu view
	 */
	public void buildMenu() {
		final List<MenuItem> visibleItems = new ArrayList<MenuItem>();
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			if (item.isVisible()) {
				visibleItems.add(item);
			}
		}

		int columns;
		int lines;
		// Example: 5 visible items give columns = min(3, 4) = 3 and two lines; 9 items give min(5,
		// 4) = 4 columns, so only the first 8 are placed.
		if (visibleItems.size() <= 3) {
			columns = visibleItems.size();
			lines = 1;
		} else {
			// >= 4
			columns = Math.min((visibleItems.size() + 1) / 2, 4);
			lines = 2;
		}

		removeAllViews();
		rowCount = lines;
		columnCount = columns;
		// bitmaps
		Bitmap vLine = DeviceUtils.loadBitmap(context,
				R.drawable.dxhot3_icon_menu_v_line);
		Bitmap hLine = DeviceUtils.loadBitmap(context,
				R.drawable.dxhot3_icon_menu_h_line);
		// reset marker views
		markers.clear();

		// table build
		final ImageView shadowImage = new ImageView(getContext());

		shadowImage.setBackgroundResource(R.drawable.dxhot3_menu_view_shadow);

		addView(shadowImage, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		final LinearLayout bgParent = new LinearLayout(getContext());

		bgParent.setOrientation(LinearLayout.VERTICAL);
		int bg = 0;		
		
		if (lines == 1) {
			bg = R.drawable.dxhot3_menu_view_single_line_bg;
		} else {
			bg = R.drawable.dxhot3_menu_view_bg;
		}

		bgParent.setBackgroundResource(bg);
		
		addView(bgParent, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				1F));

		bgParent.setPadding(0, 0, 0, 0);

		// offset2 is how many cells the first row leaves empty so that the last row is full. For 5
		// items in 3 columns, shownCount is 5, 5 % 3 = 2 and offset2 = 1. Row 0 then shows items 0
		// and 1, and row 1 shows items 2, 3 and 4 through curIndex = 3 + j - 1.
		int offset2 = 0;
		int widthRatio = columns;
		int shownCount = Math.min(visibleItems.size(), lines * columns);
		if (shownCount % widthRatio != 0) {
			offset2 = widthRatio - shownCount % widthRatio;
		}

		if (offset2 == widthRatio) {
			offset2 = 0;
		}

		for (int i = 0; i < lines; i++) {
			LinearLayout horzLayout = new LinearLayout(getContext());
			horzLayout.setOrientation(LinearLayout.HORIZONTAL);

			bgParent.addView(horzLayout, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
					1F));

			for (int j = 0; j < columns; j++) {
				int curIndex;
				// the first row is right-aligned when the last row is not full
				if (i == 0) {
					if ((j + offset2) < columns) {
						curIndex = j;
					} else {
						continue;
					}
				} else {
					// Later rows subtract offset2 to take up the items the first row skipped.
					curIndex = i * columns + j - offset2;
				}

				if (curIndex >= visibleItems.size()) {
					break;
				}
				final MenuItem item = visibleItems.get(curIndex);
				final TextView itemView = createItemView(item);
				itemView.setSingleLine();
				itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				itemView.setFocusable(true);
				horzLayout.addView(itemView);

				itemView.setBackgroundResource(R.drawable.dxhot3_icon_menu_item);

				itemView.setPadding(
						DeviceUtils.dpToPx(context, 3),
						DeviceUtils.dpToPx(context, 8),
						DeviceUtils.dpToPx(context, 3),
						DeviceUtils.dpToPx(context, 4));

				// The marker stores grid row i and column j so dispatchDraw can place the badge by
				// cell. An id added after this call gets no marker until buildMenu runs again.
				if (newIndexes.contains(item.getItemId())) {
					markers.add(new DXHotScrollListener(this, item, i, j));
				}

				// add v_line
				if (j < columns - 1) {
					ImageView verticaLine = new ImageView(getContext());
					verticaLine.setImageBitmap(vLine);

					horzLayout.addView(verticaLine,
							LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
				}
			}

			// h_line
			if (i < lines - 1) {
				ImageView horzLine = new ImageView(getContext());
				horzLine.setScaleType(ImageView.ScaleType.FIT_XY);
				horzLine.setImageBitmap(hLine);

				bgParent.addView(horzLine,
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}

		this.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Each cell is a TextView with the item's icon above its title, given weight 1 to share the
	 * row and a height of 62 dp. The MenuItem is stored as the tag that onClick reads back.
	 */
	private TextView createItemView(MenuItem item) {
		TextView itemView = new TextView(getContext());
		itemView.setGravity(Gravity.CENTER);

		itemView.setText(item.getTitle());

		int titleTextcolor = Color.rgb(196, 196, 196);

		itemView.setTextColor(titleTextcolor); 
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(),
				null, null);
		itemView.setOnClickListener(this);
		itemView.setTag(item);
		
		LayoutParams paramsText = new LayoutParams(
				LayoutParams.FILL_PARENT,
				DeviceUtils.dpToPx(context, 62), 1F);

		itemView.setLayoutParams(paramsText);
		return itemView;
	}

	private List createIndexList() {
		return new ArrayList();
	}

	/**
	 * invalidate only repaints existing markers; the new id becomes a marker at the next
	 * buildMenu.
	 */
	public void addNewIndex(int index) {
		newIndexes.add(Integer.valueOf(index));
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Clears the parent's background and padding so only this view's shadow and background
		// images show around the items.
		View parent = (View) getParent();
		parent.setBackgroundDrawable(null);
		parent.setPadding(0, 0, 0, 0);

		this.setPadding(0, 0, 0, 0);
		// The badge is decoded on every attach and recycled on detach, which is why both draw
		// paths check it before use.
		this.newBadge = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.dxhot3_dx_menu_new);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (this.newBadge != null && !this.newBadge.isRecycled()) {
			this.newBadge.recycle();
			this.newBadge = null;
		}
	}

	@Override
	public void onClick(View v) {
		MenuItem item = (MenuItem) v.getTag();
		if (item != null) {
			// The menu, and the options panel when an activity was set, are closed before the
			// item's action is performed.
			this.menu.close();

			if (activity != null) {
				activity.getWindow().closePanel(Window.FEATURE_OPTIONS_PANEL);
			}

			this.menu.performIdentifierAction(item.getItemId(), 0);

		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		for (int i = 0; i < markers.size(); i++) {
			DXHotScrollListener marker = (DXHotScrollListener) markers
					.get(i);

			final int nextCol = marker.column;
			final int nextLine = marker.row;
			final int cell_w = w / columnCount;
			final int cell_h = h / rowCount;

			// Example: width 480 with 4 columns gives cell_w 120, so a marker in column 1 is drawn
			// from x = 1.55 * 120 = 186; y is a quarter of the way down its row.
			final int dx = (int) ((nextCol + 0.55) * cell_w);
			final int dy = (int) (cell_h * (nextLine + 0.25));

			// Each badge gets its own save/restore so the translate does not carry over to the
			// next marker.
			final int save = canvas.save();
			canvas.translate(dx, dy);
			// draw new badge
			if (newBadge != null && !newBadge.isRecycled()) {
				canvas.drawBitmap(this.newBadge, 0.0F, 0.0F, new Paint(
						Paint.FILTER_BITMAP_FLAG));
			}
			canvas.restoreToCount(save);
		}
	}
}
