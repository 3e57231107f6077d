/*
 * A View that paints another view, target, into its own canvas at the target's position minus the
 * target's scroll. With no target set, only the superclass drawing happens.
 */
package com.daldato.launcher2.screengallery;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class GalleryBackView extends View {

	private View target;
	
	public GalleryBackView(Context context) {
		super(context);
	}
	
	public void setTarget(View target) {
		this.target = target;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (target != null) {
			int nx = target.getLeft();
			int ny = target.getTop();
			int ox = target.getScrollX();
			int oy = target.getScrollY();
			// The canvas is moved to the target's origin for drawing and then moved back, so later
			// drawing on this canvas is not shifted.
			canvas.translate(nx - ox, ny - oy);
			target.draw(canvas);
			canvas.translate(ox - nx, oy - ny);
		}
	}

}
