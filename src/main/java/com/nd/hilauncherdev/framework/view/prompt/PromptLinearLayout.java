/*
 * A LinearLayout that hosts a PromptDisplay. It paints the badge after its children, just to the
 * right of its android.R.id.title text view.
 */
package com.nd.hilauncherdev.framework.view.prompt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptLinearLayout extends LinearLayout implements PromptHost{

	private PromptDisplay prompt;
	private int[] location = new int[2];
	public PromptLinearLayout(Context context) {
		super(context);
	}

	public PromptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the badge lands on top of them.
		super.dispatchDraw(canvas);
		if (prompt != null) {
			prompt.drawPrompt(canvas);
		}
	}
	
	@Override
	public void drawPromptBadge(Canvas canvas) {
		try {
        	// If the title view is missing or is not a TextView, the exception is caught and
        	// printed, and no badge is drawn.
        	Bitmap badge = com.nd.hilauncherdev.datamodel.BitmapCache.getInstance().getPromptBitmap(getResources());
        	//气泡绘制在文字后面
        	 TextView view = (TextView) findViewById(android.R.id.title);
        	 // The x position is the title's left within this layout plus its width, which puts the badge
        	 // just past the text.
        	 view.getLocationOnScreen(location);
        	 int titleLeft = location[0];
        	 getLocationOnScreen(location);
             // Example: the title is at screen x 150 with width 60 and this layout is at screen x
             // 100, so the badge x is 150 - 100 + 60 = 110. The y position is the title's top.
             canvas.drawBitmap(badge, titleLeft - location[0] + view.getWidth(), view.getTop(), null);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	@Override
	public void dismissPrompt(int version) {
		if (prompt != null) {
			prompt.dismiss(version);
		}
	}

	@Override
	public void showPrompt(String key) {
		// Each call replaces any earlier display and reloads its state from the database for the
		// new key.
		prompt = new PromptDisplay(key, this, mContext);
	}
	
}
