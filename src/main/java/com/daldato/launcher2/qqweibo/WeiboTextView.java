/*
 * An EditText that refuses touch input while the launcher's weibo controller has touchDisabled
 * set. Otherwise it behaves as a plain EditText, and its constructors only forward to the
 * superclass.
 */
package com.daldato.launcher2.qqweibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.daldato.launcher2.Launcher;

public class WeiboTextView extends EditText{

	public WeiboTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public WeiboTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public WeiboTextView(Context context){
		super(context);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// touches are ignored while the launcher has weibo input disabled
		if(Launcher.instance.weiboController.touchDisabled == true){
			// Returning false without calling the superclass reports the event as unhandled, so
			// the field does not react to the touch at all.
			return false;
		}else{
			return super.onTouchEvent(event);
		}
	}
}
