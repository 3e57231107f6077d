package com.baidu.dx.personalize.theme.shop;

import android.view.View;
import android.view.ViewGroup;

/** Sizes the shop's views from the screen's measures. */
public class ShopViewUtil {

	/** Gives the view the width and height in px (layout params made if it has none yet). */
	public static void setViewSize(View view, int width, int height) {
		if (view == null)
			return;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		view.setLayoutParams(lp);
	}
}
