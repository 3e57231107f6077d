/*
 * Outer container for the web app screen; inflate2 builds it from a layout whose root must be this
 * class, or the cast throws.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Context;

import com.daldato.dxhome.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * WebApp外层容器View
 * 
 */
public class WebAppMainView extends FrameLayout {

	public WebAppMainView(Context context) {
		super(context);
	}
	
	public WebAppMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebAppMainView(Context context,
                          AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static WebAppMainView inflate2(Context context) {
		// With a null parent the root's layout_ attributes are not applied, so the caller must
		// supply layout params when adding the view.
		WebAppMainView viewGroup = (WebAppMainView) LayoutInflater.from(
				context).inflate(R.layout.view_webapp_container, null);
		return viewGroup;
	}
}
