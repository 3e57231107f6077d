/*
 * ScrollView with no fading edge whose interception of touch events also depends on a gesture
 * detector driven by a ScrollGestureListener.
 */
package cn.dm.common.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.daldato.launcher.exported.ScrollGestureListener;

public class CustomScrollView extends ScrollView {

	private GestureDetector gestureDetector = new GestureDetector(new ScrollGestureListener(this));

	public CustomScrollView(Context context, AttributeSet attn) {
		super(context, attn);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of short-circuiting, the detector sees only the events the ScrollView itself
		// would intercept, and both must agree before children lose the event.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
