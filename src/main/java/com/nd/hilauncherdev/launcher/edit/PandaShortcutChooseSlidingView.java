package com.nd.hilauncherdev.launcher.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hilauncherdev.framework.choosedialog.AppChooseSlidingView;

/**
 * The grid of the built-in shortcut chooser. With the scroll effect off, a page change shows the
 * new page at once instead of sliding to it.
 */
public class PandaShortcutChooseSlidingView extends AppChooseSlidingView {

	private boolean scrollEffectEnabled = true;

	public PandaShortcutChooseSlidingView(Context context) {
		super(context);
	}

	public PandaShortcutChooseSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PandaShortcutChooseSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollEffectEnabled(boolean enabled) {
		this.scrollEffectEnabled = enabled;
	}

	@Override
	public void snapToScreen(int screen) {
		if (scrollEffectEnabled) {
			super.snapToScreen(screen);
		} else {
			setCurrentScreen(screen);
		}
	}
}
