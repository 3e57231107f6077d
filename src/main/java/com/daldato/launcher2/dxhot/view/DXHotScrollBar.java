/*
 * Shows a page indicator built on SeekBar that the user cannot drag. The thumb is a fraction of
 * the track width, so it covers the share of content visible at once, and its position moves on a
 * 0 to 100 progress scale. setProgressRatio or setRatioAndReset stores that fraction and rebuilds
 * the track and thumb when layout params exist; otherwise onSizeChanged builds them the first time
 * the view is sized. Visibility timing is handed to ScrollBarHandler through message codes 10 and
 * 20, which scheduleHide, showOrCancelHide and onDestroy post or remove.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;

import com.daldato.launcher2.R;
import com.daldato.launcher2.common.DisplayUtils;

/**
 * A customized SeekBar to display content switch progress like pages in launcher
 * 
 */
public class DXHotScrollBar extends SeekBar{
    int trackWidth;
    Drawable thumbDrawable;
    float progressRatio = 0f;
    private Handler mHandler = new ScrollBarHandler(this);
    Animation mAnimation;

    public DXHotScrollBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public DXHotScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DXHotScrollBar(Context context) {
        super(context);
    }
    /**
     * Changing the ratio rebuilds the thumb, so the position is then put back to the first
     * content.
     */
    public void setRatioAndReset(float ratio) {
        setProgressRatio(ratio);
        applyProgress(0); // reset current position
    }
    /**
     * set current scroll progress
     * @param progress 0 for the first content
     */
    public void applyProgress(int progress) {
        setProgress(progress);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only on the first sizing (old height 0) with a real width, and only when no earlier
        // setProgressRatio call has built the layout and the ratio is positive, so a ratio of 0
        // keeps the default SeekBar look.
        if (w > 0 && oldh == 0) { // init by width
            if (trackWidth == 0 && progressRatio > 0) { // track not set
                updateThumbLayout(w);
            }
        }
    }
    /**
     * Sets max to 100, so progress values are percentages of the track. From API 14 the track
     * drawable becomes the progress drawable, 1 dp wider than the view; older versions use it as
     * the background. Example: w 300 and ratio 0.25 give a thumb scaled to 75 px wide at its own
     * height, with no thumb offset.
     */
    private void updateThumbLayout(int w) {
        trackWidth = w;
        setMax(100);
        // set track
        if(Build.VERSION.SDK_INT >= 14){
            Drawable trackDrawable = getContext().getResources().getDrawable(R.drawable.dxhot_indicator_track);
            int trackHeight = trackDrawable.getIntrinsicHeight();
            trackDrawable.setBounds(0, 0, trackWidth + DisplayUtils.dpToPx(1), trackHeight);
            setProgressDrawable(trackDrawable);
        }else{
            setBackgroundResource(R.drawable.dxhot_indicator_track);
        }
        // set thumb
        thumbDrawable = getContext().getResources().getDrawable(R.drawable.dxhot_indicator_thumb);
        thumbDrawable = scaleDrawable(thumbDrawable, (int)(trackWidth * progressRatio));
        int thumbWidth = thumbDrawable.getIntrinsicWidth();
        int thumbHeight = thumbDrawable.getIntrinsicHeight();
        thumbDrawable.setBounds(0, 0, thumbWidth, thumbHeight);
        setThumb(thumbDrawable);
        // offset
        setThumbOffset(0);
    }
    
    public void setProgressRatio(float ratio) {
        this.progressRatio = ratio;
        if(getLayoutParams()!=null)
        {
        	// Uses the width from the layout params rather than the measured width, so this can
        	// run before the view is sized.
        	updateThumbLayout(getLayoutParams().width);
        }
    }
    /**
     * scale the drawable horizontally to the given width
     */
    Drawable scaleDrawable(Drawable drawable, int width) {
        int actualWidth = drawable.getIntrinsicWidth();
        int actualHeight = drawable.getIntrinsicHeight();
        Bitmap oldBitmap = Bitmap.createBitmap(actualWidth, actualHeight, 
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(oldBitmap);
        drawable.setBounds(0, 0, actualWidth, actualHeight);
        drawable.draw(canvas);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(oldBitmap, width, actualHeight, false);
        return new BitmapDrawable(getContext().getResources() , scaledBitmap);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the thumb from being dragged; the position changes only
        // through applyProgress.
        return true; // disable drag
    }
    /**
     * When the bar is already visible, this removes the pending message 10 posted by scheduleHide;
     * otherwise it posts message 20 at once.
     */
    public void showOrCancelHide() {
        if (getVisibility() == View.VISIBLE) {
            mHandler.removeMessages(10);
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 20;
            mHandler.sendMessage(msg);
        }
    }
    public void scheduleHide(){
        Message msg = mHandler.obtainMessage();
        msg.what = 10;
        // Message 10 arrives after 2000 ms unless showOrCancelHide or onDestroy removes it first.
        mHandler.sendMessageDelayed(msg, 2000);
    }
    /**
     * Removing both message codes means the handler does not act on this view after teardown.
     */
    public void onDestroy() {
        mHandler.removeMessages(10);
        mHandler.removeMessages(20);
    }
}
