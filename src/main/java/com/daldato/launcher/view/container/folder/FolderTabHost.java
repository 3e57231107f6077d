/*
 * A horizontal row of tab labels for a folder's pages, with an underline under each tab and a
 * thicker one under the selected tab. tabMode is read from the first styled attribute and defaults
 * to 1. Mode 1 sizes tabs to their padded text; mode 2 shares the width equally, and the mode
 * steers setTitles, onLayout and dispatchDraw. setTitles rebuilds the children from the title
 * array, and each child gets a TabClickListener carrying its index. setSelection stores
 * currentIndex, marks the matching child selected, notifies the FolderCallback and redraws.
 */
package com.daldato.launcher.view.container.folder;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.FolderCallback;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.TabClickListener;

/**文件夹，内容区域分页Tab*/
public class FolderTabHost extends LinearLayout{
    /**
     * The trailing "&& false" keeps this false whatever DebugConfig says, so the onLayout log
     * never runs.
     */
    protected final static boolean DEBUG = DebugConfig.DEBUG && false;

    private String[] titles = null;
    /**
     * Starts at 0, so the first tab gets the thick underline before setSelection is ever called.
     */
    private int currentIndex;
    private Paint linePaint;
    FolderCallback callback;
    //1按内容宽度， 2均分
    private int tabMode = 1;

    public FolderTabHost(Context context, AttributeSet attrs){
    	super(context, attrs);
    	
    	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FolderTabHost, 0, 0);
    	// Index 0 of the FolderTabHost styleable array. A missing attribute, or the null attrs
    	// from the one-argument constructor, leaves mode 1.
    	tabMode = a.getInt(0, 1);
    	a.recycle();
    	
    	initPaint();
    }
    
    public FolderTabHost(Context context){
        this(context,null);
    }
    
    private void initPaint(){
    	linePaint = new Paint();
    	linePaint.setColor(getResources().getColor(R.color.folder_tab_line_color));
    	linePaint.setAntiAlias(true);
    	// dispatchDraw sets the stroke width again for every line, so this width only matters
    	// before the first draw.
    	linePaint.setStrokeWidth(ScreenUtils.dpToPx(2));
    }
    
    public void setTitles(String[] titles){
    	this.removeAllViews();
    	this.titles = titles;
    	// titles must not be null, or this throws NullPointerException after the old tabs are
    	// removed. An empty array leaves no tabs.
    	int count = this.titles.length;
    	if(tabMode==2){
    		// The weight sum equals the tab count, so each weight-1 tab gets an equal share; for 4
    		// tabs each gets a quarter.
    		setWeightSum(count);
    	}
    	for(int i=0;i<count;i++){
    		View view = createTabView(i);
    		if(tabMode==2){
	    		LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	    		layoutParams.weight = 1.0f;
	    		// The 2dp bottom margin keeps tab content clear of the underline drawn at the
	    		// bottom edge.
	    		layoutParams.bottomMargin = ScreenUtils.dpToPx(2);
	    		this.addView(view, layoutParams);
    		}else{
    			LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    			// In mode 1 the 15dp side padding makes each tab wider than its text; mode 2 adds
    			// no padding because onLayout sets the widths.
    			view.setPadding(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(5));
	    		layoutParams.bottomMargin = ScreenUtils.dpToPx(2);
    			this.addView(view,layoutParams);
    		}
    	}
    }
    
    public void setCallback(FolderCallback callback) {
        this.callback = callback;
    }
    
    private TextView createTabView(int i){
    	String title = titles[i];
        LayoutInflater inflater = LayoutInflater.from(LauncherConfig.getContext());
        // Inflating with a null parent drops the layout params of the XML root, so setTitles
        // supplies its own.
        final TextView tabView = (TextView)inflater.inflate(R.layout.folder_tab_host_item, null);
    	tabView.setText(title);
    	tabView.setOnClickListener(new TabClickListener(this,i));
    	return tabView;
    }
    
    public void setSelection(int index){
        this.currentIndex = index;
    	// An index beyond the children leaves the selected states unchanged, but the index is
    	// still stored and sent to the callback.
    	if(this.currentIndex<this.getChildCount()){
    		for(int i=0;i<this.getChildCount();i++){
    			((TextView)this.getChildAt(i)).setSelected(this.currentIndex==i);
    		}
    	}
    	if(callback!=null){
    	    callback.onTabSelected(index);
        }
    	this.invalidate();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	super.dispatchDraw(canvas);
    	canvas.save();
    	// Lines are measured upward from the bottom edge of the view.
    	int baseline = this.getMeasuredHeight();
    	int left = this.getPaddingLeft();
    	final int right = this.getMeasuredWidth();
    	int rightPadding = this.getPaddingRight();
        int line_height = ScreenUtils.dpToPx(2);
        for(int i= 0;i<this.getChildCount();i++){
            View child = this.getChildAt(i);
            Rect rect = new Rect();
            this.getChildVisibleRect(child, rect, null);
            int custom_line_height,custom_baseline;
            // A line's stroke is centred on its y. For the selected tab, a 6dp stroke at 4dp above
            // the bottom covers 1dp to 7dp. Other tabs get a 2dp stroke at 2dp, covering 1dp to
            // 3dp.
            if(i == this.currentIndex){
                custom_line_height = ScreenUtils.dpToPx(6);
                custom_baseline = ScreenUtils.dpToPx(4);
            }else{
                custom_line_height = ScreenUtils.dpToPx(2);
                custom_baseline = ScreenUtils.dpToPx(2);
            }
            linePaint.setStrokeWidth(custom_line_height);
            // Segments start at the left padding and follow each other using child widths, not
            // child positions, so they line up only while the tabs sit side by side with no gaps.
            canvas.drawLine(left, baseline - custom_baseline, left+ child.getWidth(),baseline - custom_baseline,linePaint);
            left+= child.getWidth();
        }
        //drawBg
        if(tabMode==1){
	        line_height = ScreenUtils.dpToPx(2);
	        linePaint.setStrokeWidth(ScreenUtils.dpToPx(2));
	    	canvas.drawLine(left, baseline - line_height, right,baseline - line_height,linePaint);
        }
    	canvas.restore();
    }

    public int getCurrentIndex(){
        return this.currentIndex;
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Mode 2 places children itself: equal widths, centred vertically, starting at 0 with
		// padding ignored. For 300px and 3 tabs the lefts are 0, 100 and 200, each 100px wide.
		if(tabMode==2){
			int cCount = getChildCount();
			if (cCount == 0) {
				return;
			}
			//均分
			int width = (r - l) / cCount;
			//对齐
			int height = b - t ;
			int currentLeft = 0;
			for (int i = 0; i < cCount; i++) {
				View childView = getChildAt(i);
				int left = currentLeft + i * width; // 横向顺延
				// A child taller than the host gets a negative top and is cut off equally above
				// and below.
				int top = (height - childView.getMeasuredHeight()) / 2;
				if(DEBUG){
				    Logger.debug("left="+left+", t="+t+", r="+(left + width)+",b = "+b+", i="+i);
				}
				childView.layout(left, top, left + width,
					top + childView.getMeasuredHeight());
			}
		}else{
			super.onLayout(changed, l, t, r, b);
		}
	}
}
