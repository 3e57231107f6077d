/*
 * Abstract activity base whose static helper slides the first four children of a grid sideways.
 */
package com.daldato.launcher2.folder;

import android.app.Activity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

public abstract class DXTwoPartSettingsBase extends Activity {

	public static void animateChildrenIn(GridView group) {
		final int qty = 4;
		// Grids with fewer than four children get no animation.
		if (group.getChildCount() >= qty) {
			for (int i = 0; i < qty; ++i) {
				View v = group.getChildAt(i);
				// Shifts each view right by its own width plus three pixels.
				TranslateAnimation slide = new TranslateAnimation(0, v.getWidth() + 3, 0, 0);
				slide.setDuration(250);
				v.startAnimation(slide);
			}
		}
	}
}
