/*
 * Abstract ViewGroup that takes on the drag-scroll, drag-source and drop-target roles and leaves
 * paging to subclasses. Subclasses report the screen count and the current screen, snap to a
 * screen index and react to pause.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Abstract Base Workspace class
 */

public abstract class AbsWorkspace extends ViewGroup implements DragScroller, DragSource, DropTarget{
    public AbsWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public AbsWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AbsWorkspace(Context context) {
        super(context);
    }
    
    /**
     * Package-private, so only code in this package can call it.
     */
    abstract void onPause();
    
    public abstract int getCurrentScreen();
    
    public abstract int getScreenCount();
    
    public abstract void snapToScreen(int index);
}
