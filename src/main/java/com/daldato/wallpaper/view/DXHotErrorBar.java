/*
 * A RelativeLayout that serves as a click listener and forwards a click on the retry view to the
 * fragment given by setCallback, asking it to reload. setCallback must be called before such a
 * click arrives.
 */
package com.daldato.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;

public class DXHotErrorBar extends RelativeLayout implements android.view.View.OnClickListener {

	public DXHotErrorBar(Context context) {
		super(context);
	}

	public DXHotErrorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DXHotErrorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private DXWebViewFragment callback;
	public void setCallback(DXWebViewFragment fragment){
		callback = fragment;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.errorbar_retry) {
			callback.reloadPage();
		}
	}
}
