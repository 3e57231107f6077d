/*
 * A RelativeLayout where addCacheChild marks a child for cached drawing and records it in a list;
 * drawChild checks that list on each child draw.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CacheableRelativeLayout extends RelativeLayout{
	
	/**
	 * Duplicates are not checked, so adding one child twice stores it twice.
	 */
	List<View> mCaches = new ArrayList<View>();

	public CacheableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void addCacheChild(View child) {
		child.setWillNotCacheDrawing(false);
		child.setDrawingCacheEnabled(true);
		mCaches.add(child);
	}

	/* 
	 * Children registered through addCacheChild are drawn with the drawing cache enabled;
	 * the previous cache setting is restored afterwards.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// contains scans the whole list on every child draw.
		if (!mCaches.contains(child)){
			return super.drawChild(canvas, child, drawingTime);
		}else{
			boolean result = true;
			boolean wasEnabled = isChildrenDrawnWithCacheEnabled();
			setChildrenDrawnWithCacheEnabled(true);
			try{
				result = super.drawChild(canvas, child, drawingTime);
			}finally{
				// The finally block resets the flag even if drawing throws.
				if (!wasEnabled){
					setChildrenDrawnWithCacheEnabled(false);
				}
			}
			
			return result;
		}
	}
}
