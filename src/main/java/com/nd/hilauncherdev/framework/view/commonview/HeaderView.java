package com.nd.hilauncherdev.framework.view.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar of the list screens: a back button, a title and a menu button.
 */
public class HeaderView extends LinearLayout {

	private final ImageView goBack;
	private final TextView title;
	private final ImageView menu;

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		goBack = new ImageView(context);
		goBack.setImageResource(android.R.drawable.ic_menu_revert);
		addView(goBack);
		title = new TextView(context);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		menu = new ImageView(context);
		menu.setVisibility(View.GONE);
		addView(menu);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	/** Where the title sits in its space (a Gravity value). */
	public void setTitleGravity(int gravity) {
		title.setGravity(gravity);
	}

	public void setGoBackListener(OnClickListener listener) {
		goBack.setOnClickListener(listener);
	}

	public void setMenuListener(OnClickListener listener) {
		menu.setOnClickListener(listener);
	}

	public void setMenuVisibility(int visibility) {
		menu.setVisibility(visibility);
	}

	public void setMenuImageResource(int resId) {
		menu.setImageResource(resId);
	}
}
