/*
 * A WebView that hands scroll and touch events to listeners set from outside. Each scroll change
 * goes to the base class first and then to the scroll listener. A touch listener that returns true
 * consumes the event, so the base WebView never sees it.
 */
package com.daldato.webui.fragment;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

public class DXWebView extends WebView{
	private OnScrollChangedListener scrollListener;
	
	private OnTouchEventListener touchListener;
	public DXWebView(Context context) {
		super(context);
	}
	
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null) {
        	scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
	
	public void setOnScrollChangedListener(OnScrollChangedListener sl) {
		this.scrollListener = sl;
	}
	
	public void setOnTouchEventListener(OnTouchEventListener tl) {
		this.touchListener = tl;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(touchListener != null) {
			if(touchListener.onTouchEvent(ev)) {
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}
}
