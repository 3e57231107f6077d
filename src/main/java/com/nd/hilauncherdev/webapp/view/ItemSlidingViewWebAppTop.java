/*
 * Serves as the root type of the item layout that SlidingViewWebAppTop inflates and casts, only
 * forwarding its constructors to LinearLayout besides holding an icon field.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Context;

import com.daldato.dxhome.R;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ItemSlidingViewWebAppTop extends LinearLayout {

	ImageView icon = (ImageView) findViewById(R.id.webapp_icon);

	public ItemSlidingViewWebAppTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemSlidingViewWebAppTop(Context context) {
		super(context);
	}

}
