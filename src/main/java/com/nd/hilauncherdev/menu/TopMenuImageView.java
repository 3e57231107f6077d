/*
 * An ImageView that hides itself when tapped: on touch up it resets the attached ReadmeGuide to
 * state 0, if one is set, and becomes GONE. The push_top_out animation loaded in init reports to a
 * HideAnimationListener. Any change to a non-visible state stops that animation and removes a
 * pending HideTask from the handler.
 */
package com.nd.hilauncherdev.menu;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.readme.ReadmeGuide;

public class TopMenuImageView extends ImageView {

	private Handler handler = new Handler();

	Animation animation;

	private ReadmeGuide helper;

	private HideTask hideTask;

	public TopMenuImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TopMenuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		hideTask = new HideTask(this);
		animation = AnimationUtils.loadAnimation(mContext, R.anim.push_top_out);
		animation.setAnimationListener(new HideAnimationListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (helper != null) {
				helper.setState(0);
			}
			this.clearAnimation();
			this.setVisibility(View.GONE);
		}
		// Every touch event is consumed, so the view receives the up event that hides it.
		return true;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != View.VISIBLE) {
			Log.v("TopMenuImageView","TopMenuImageView != View.VISIBLE");
			this.clearAnimation();
			handler.removeCallbacks(hideTask);
		}
	}

}
