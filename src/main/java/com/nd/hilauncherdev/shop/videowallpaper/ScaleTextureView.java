/*
 * TextureView sized like ScaleImageView. It reads only the direction attribute from that view's
 * styleable and always uses the fixed ratio 0.5627, deriving height from width for direction 0 and
 * width from height otherwise.
 */
package com.nd.hilauncherdev.shop.videowallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.TextureView;

import com.baidu.dx.personalize.R;

public class ScaleTextureView extends TextureView {
	private int adjustDirection = 0;
	
	public ScaleTextureView(Context context,AttributeSet attrs){
		super(context,attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ScaleImageView);
		adjustDirection = ta.getInt(R.styleable.ScaleImageView_adjustDirection,0);
		ta.recycle();
	}
	
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int layoutWidth = getMeasuredWidth();
		int layoutHeight = getMeasuredHeight();
		if(adjustDirection==0){
			setMeasuredDimension(layoutWidth, (int)(layoutWidth/0.5627f));
		}else{
			// For a 1920 px height, 1920 * 0.5627 = 1080.4, truncated to 1080 px wide.
			setMeasuredDimension((int) (layoutHeight*0.5627f),layoutHeight);
		}
	}
}
