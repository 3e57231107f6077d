/*
 * ImageView that keeps a set aspect ratio: the normal measure pass runs first, and then one side
 * is recomputed from the other.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.dx.personalize.R;

/**
 * 按比例伸缩高度或宽度的imageview
 */
public class ScaleImageView extends ImageView {

	private float adjustRatio = 0.5627f;
	/**
	 * Both defaults can be overridden by XML attributes; any nonzero direction takes the width
	 * branch.
	 */
	private int adjustDirection = 0; // 0缩放高度1缩放宽度

	public ScaleImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
		TypedArray ta = context.obtainStyledAttributes(attributes, R.styleable.ScaleImageView);
		adjustDirection = ta.getInt(R.styleable.ScaleImageView_adjustDirection, 0);
		adjustRatio = ta.getFloat(R.styleable.ScaleImageView_adjustRatio, 0.5627f);
		ta.recycle();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int layoutWidth = getMeasuredWidth();
		int layoutHeight = getMeasuredHeight();

		if (adjustDirection == 0) {
			// With the default ratio, a 1080 px width gives 1080 / 0.5627 = 1919.3, truncated to
			// 1919 px; a ratio of 0 would make the quotient infinite.
			setMeasuredDimension(layoutWidth, (int) (layoutWidth / adjustRatio));
		} else {
			setMeasuredDimension((int) (layoutHeight * adjustRatio), layoutHeight);
		}
	}

}
