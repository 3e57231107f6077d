/*
 * Turns touches on the image advert into click handling. When the advert has an action area, only
 * touches inside it count, after it is scaled to the view's size; without one, any touch counts.
 */
package com.nd.android.pandahome2.manage.shop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

class ImageAdvertTouchListener implements View.OnTouchListener {

	final ImageAdvertTask task;

	ImageAdvertTouchListener(ImageAdvertTask task) {
		this.task = task;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		boolean terminate = true;
		if (this.task.info.actionArea != null) {
			float x = e.getX();
			float y = e.getY();
			Rect rect = new Rect(this.task.info.actionArea);
			// The area is given against a 720 by 1200 layout: for a view 1080 wide the factor is
			// 1.5, so a left edge of 100 becomes 150.
			float widthFactor = (float) this.task.view.getWidth() / 720;
			float heightFactor = (float) this.task.view.getHeight() / 1200;
			rect.left = (int) (rect.left * widthFactor);
			rect.right = (int) (rect.right * widthFactor);
			rect.top = (int) (rect.top * heightFactor);
			rect.bottom = (int) (rect.bottom * heightFactor);
			if (!rect.contains((int) x, (int) y)) {
				terminate = false;
			}
		}
		if (terminate) {
			this.task.activity.handleAdvertClick(this.task.activity.getApplicationContext(),
					this.task.info);
			this.task.activity.reportAdvertClick(this.task.info);
		}
		// The event is never consumed, and its action is not checked, so each event of a gesture
		// inside the area runs the click handling.
		return false;
	}

}
