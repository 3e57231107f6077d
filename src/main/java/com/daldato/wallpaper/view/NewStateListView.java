/*
 * A ListView that paints a "new" badge bitmap over the rows whose adapter positions were given to
 * setShowNewIndex. dispatchDraw maps each position to a visible child, skips positions that are
 * off screen, and draws the badge at 80 percent of the width, level with the row's top. The bitmap
 * is decoded on attach and recycled on detach, so no badge is drawn while the view is detached.
 */
package com.daldato.wallpaper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewStateListView extends ListView {

	private List newIndexes = new ArrayList();
	private PreferenceScreen screen;
	private Bitmap newBadge = null;

	public NewStateListView(Context context) {
		super(context);
	}

	public NewStateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewStateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adds the position without repainting, so the badge appears on the next draw; the same
	 * position can be added more than once.
	 */
	public void setShowNewIndex(int id) {
		newIndexes.add(id);
	}

	public void setScreen(PreferenceScreen screen){
		this.screen = screen;
	}
	
	@Override
	public void setAdapter(ListAdapter adapter){
		super.setAdapter(adapter);
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		if (getChildCount() == 0) {
			return;
		}

		int w = getWidth();

		int first = this.getFirstVisiblePosition();
		int last = this.getLastVisiblePosition();

		Rect visibleFrame = new Rect();

		View firstListItem = getChildAt(0);
		if (firstListItem == null) {
			return;
		}

		firstListItem.getGlobalVisibleRect(visibleFrame);
		View secondavi = getChildAt(1);
		getChildAt(last - first);

		// At least two visible children are needed, because the second child's height serves as
		// the row height.
		if (secondavi == null) {
			return;
		}
		int itemHeight = secondavi.getHeight();
		int[] location = new int[2];
		this.getLocationInWindow(location);

		Iterator it = newIndexes.iterator();

		while (it.hasNext()) {

			int index = (Integer)it.next();
			Log.d("test", "index is :" + index);

			// Example: with first = 3, position 5 maps to child 2, while position 2, or one past
			// the last child, is skipped.
			int position = index - first;

			if (position < 0 || position >= this.getChildCount()) {
				continue;
			}

			View segment = this.getChildAt(position);
			int cell_w = (int) (w * 0.8F);

			if (segment == null) {
				continue;
			}

			Rect frame = new Rect();
			segment.getGlobalVisibleRect(frame);

			int[] segmentLocation = new int[2];
			segment.getLocationInWindow(segmentLocation);
			int y = segmentLocation[1] - location[1];
			// Position 0 is placed from the first child's visible height. With itemHeight 100 and
			// 60 px showing, y = -(100 - 60) = -40, so the badge moves up with the partly scrolled
			// row.
			if (index == 0) {

				if (((float) (visibleFrame.bottom - visibleFrame.top) / itemHeight) >= 1) {
				}
				y = -(itemHeight - (visibleFrame.bottom - visibleFrame.top));

			}

			final int save = canvas.save();
			canvas.translate(cell_w, y);

			// draw new badge
			if (newBadge != null && !newBadge.isRecycled()) {
				// The badge sits 10 px below the row's top.
				canvas.drawBitmap(this.newBadge, 0.0F, 10.0F, new Paint(
						Paint.FILTER_BITMAP_FLAG));
			}

			canvas.restoreToCount(save);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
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

}
