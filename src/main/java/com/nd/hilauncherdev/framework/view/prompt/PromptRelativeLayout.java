/*
 * A RelativeLayout that hosts a PromptDisplay and draws its badge in the top-right corner. Setting
 * a tag whose string form is non-empty starts a prompt keyed by that string.
 */
package com.nd.hilauncherdev.framework.view.prompt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.kitset.util.StringUtil;

public class PromptRelativeLayout extends RelativeLayout implements PromptHost{

	private PromptDisplay prompt;
	public PromptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PromptRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PromptRelativeLayout(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the badge sits above them.
		super.dispatchDraw(canvas);
		if (prompt != null) {
			prompt.drawPrompt(canvas);
		}
	}
	
	@Override
	public void drawPromptBadge(Canvas canvas) {
        Bitmap badge = com.nd.hilauncherdev.datamodel.BitmapCache.getInstance().getPromptBitmap(getResources());
        // The badge is right-aligned: with a width of 200 and a badge width of 24 it is drawn at x
        // 176, y 0.
        canvas.drawBitmap(badge, getWidth() - badge.getWidth(), 0, null);
    }

	@Override
	public void dismissPrompt(int version) {
		if (prompt != null) {
			prompt.dismiss(version);
		}
	}

	@Override
	public void showPrompt(String key) {
		prompt = new PromptDisplay(key, this, mContext);
	}

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// A null tag or a tag with an empty string form leaves any existing prompt unchanged.
		if (tag != null && !StringUtil.isEmpty((CharSequence) tag.toString())) {
			showPrompt(tag.toString());
		}
	}
}
