package com.nd.hilauncherdev.widget.shop.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 简单封装一个带onLoad和onRecycle的View.
 */
public class CommonAppView extends LinearLayout {

	public CommonAppView(Context context) {
		super(context);
	}
	
	public CommonAppView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onLoad(){
		
	}
	
	public void onRecycle(){
		
	}
	
	public void handleIntent(Intent intent){
		
	}
	
	public void inflateLayout(int layoutId){
		LayoutInflater.from(getContext()).inflate(layoutId, this);
	}
	
	/** Whether the view still waits for its first load. */
	public boolean isFirstLoad(){
		return false;
	}

	/** Whether the view loads another page when its list is scrolled to the end. */
	public boolean canLoadMore(){
		return false;
	}

	public void reset(){
		
	}

	/** The data behind the view changed: redraw its list. */
	public void refreshAdapter(){
		
	}

	/** Back was pressed: true when the view went back within itself (the screen then stays). */
	public boolean goBack(){
		return false;
	}

	/** The screen that holds the view was resumed. */
	public void onResume(){
		
	}

	/** The screen that holds the view was paused. */
	public void onPause(){
		
	}

	/** The screen that holds the view is closing. */
	public void onDestroy(){
		
	}

	/** The screen that holds the view got a new intent. */
	public void onNewIntent(Intent intent){
		
	}

	/** Lets go of what the view holds (loaders, receivers, lists). */
	public void release(){
		
	}
	
}
