/*
 * Provides an image button labelled as the all-apps button. It reads its mode from a layout
 * attribute and sends focus to the workspace when no view lies in the requested direction. Layout
 * requests are passed on to an optional callback.
 */
package com.daldato.launcher2.dockbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.workspace.Workspace;

public class HandleView extends ImageView {

	/**
	 * Handle mode, read from the layout attributes.
	 */
	int mode = 1;

	/**
	 * Must be set through setLauncher before focus can leave the handle.
	 */
	Launcher launcher;
	Runnable requestLayoutCallback;

	/**
	 * @see android.view.View#View(Context)
	 */
	public HandleView(Context context) {
		super(context);
	}

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public HandleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Obtains the handle type from the layout attributes.
	 * 
	 * @param context
	 * @param attrs
	 *            The layout attributes.
	 * @param defStyle
	 *            The default style.
	 */
	public HandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HandleView, defStyle, 0);
		mode = a.getInt(0, 1);
		a.recycle();

		setContentDescription(context.getString(R.string.all_apps_button_label));
	}

	@Override
	public View focusSearch(int direction) {
		View v = this;

		View next = super.focusSearch(direction);
		if (next == null) {
			Workspace workspace = launcher.getWorkspace();
			workspace.dispatchUnhandledMove(null, direction);
			// The workspace is always told about the unhandled move. Focus stays on the handle
			// only in mode 1 when moving down, and goes to the workspace in every other case.
			if (mode != 1 || direction != View.FOCUS_DOWN) {
				v = workspace;
			}
		} else {
			v = next;
		}

		return v;
	}

	@Override
	public boolean onTouchEvent(MotionEvent m) {
		return super.onTouchEvent(m);
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public void setRequestLayoutCallback(Runnable requestLayoutCallback) {
		this.requestLayoutCallback = requestLayoutCallback;
	}

	@Override
	public void requestLayout() {
		// The callback runs after each layout request once it is set. The null check covers
		// requests made before setRequestLayoutCallback is called.
		super.requestLayout();
		if (requestLayoutCallback != null) {
			requestLayoutCallback.run();
		}
	}
}
