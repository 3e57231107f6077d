/*
 * List view that reports itself to a scroll listener on every draw, and once when the listener is
 * set, so the observer sees each redrawn frame, scrolling included.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class DXHotListView extends ListView {

    private DXHotScrollListener scrollListener;
    
    public DXHotListView(Context context) {
        super(context);
    }
    
    public DXHotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setDXHotListScrollListener(DXHotScrollListener onScrollListener) {
        scrollListener = onScrollListener;
        if (scrollListener != null) {
            scrollListener.onListScrolled(this);
        }
    }
    
    @Override
    public void draw(Canvas c) {
        if (scrollListener != null) {
            // Called before super.draw, so the listener sees the list before this frame is
            // painted.
            scrollListener.onListScrolled(this);
        }
        
        super.draw(c);
    }
}
