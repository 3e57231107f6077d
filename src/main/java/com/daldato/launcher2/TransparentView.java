/*
 * Shows a bitmap at partial opacity with 3 dp of padding on every side, and can place itself in a
 * CellLayout at a given cell and span.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.CellLayoutParams;

public class TransparentView extends ImageView {

	public TransparentView(Context context, Bitmap bitmap) {
		super(context);
		
		// ImageView.setAlpha(int) takes 0–255, so 80 is about 31% opaque.
		int alpha = 80;//透明度
		setAlpha(alpha);
		setImageBitmap(bitmap);
		
        int spaceingInPixel = DisplayUtils.dpToPx(context, 3);
        setPadding(spaceingInPixel, spaceingInPixel, spaceingInPixel, spaceingInPixel);
	}
	
	public void addToLayout(CellLayout layout, int cellX, int cellY, int spanX, int spanY) {
		// Cell position and span pass straight into CellLayoutParams, so their range rules are
		// those of CellLayout.
		layout.addView(this, new CellLayoutParams(cellX, cellY, spanX, spanY));
		
	}

}
