package com.nd.hilauncherdev.launcher.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A tab of the edit panel that marks something new with a dot in its top right corner until the
 * tab is first checked; the tab's tag names it in the "launcher_edit_prompt" preferences.
 */
public class PromptCheckedTextView extends CheckedTextView {

	private static final String PREFS = "launcher_edit_prompt";

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PromptCheckedTextView(Context context) {
		super(context);
		dotPaint.setColor(Color.RED);
	}

	public PromptCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.RED);
	}

	public PromptCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dotPaint.setColor(Color.RED);
	}

	/** Whether the dot shows: the tab has a tag and was never checked. */
	public boolean isPromptShowing() {
		return getTag() != null
				&& !getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(getTag().toString(), false);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checked && getTag() != null) {
			getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putBoolean(getTag().toString(), true).commit();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPromptShowing()) {
			float r = 4 * getResources().getDisplayMetrics().density;
			canvas.drawCircle(getWidth() - 2 * r, 2 * r, r, dotPaint);
		}
	}
}
