/*
 * Runnable that performs a delayed long press on a widget host view. It acts only if the view
 * still has a parent and window focus, is in the same window attachment recorded earlier, and has
 * not already consumed the touch.
 */
package com.daldato.launcher2.appwidget;

import com.daldato.launcher2.widgethost.LauncherAppWidgetHostView;

public class LongPressChecker implements Runnable {

    final LauncherAppWidgetHostView view;
    
    private int windowAttachCount;
    
    public LongPressChecker(LauncherAppWidgetHostView view) {
        this.view = view;
        
    }
    
    public void run() {
        if (view.getParent() != null && view.hasWindowFocus()
                && windowAttachCount == view.getWindowAttachCount()
                && !view.skipNextTouch) {
            if (view.performLongClick()) {
                // The flag is set only when the long click was handled. While it is set, later
                // runs do nothing.
                view.skipNextTouch = true;
            }
        }
    }
    
    /**
     * Call this before posting the runnable. If the view is detached and reattached in the
     * meantime, the counts differ and run does nothing.
     */
    public void rememberWindowAttachCount() {
        windowAttachCount = view.getWindowAttachCount();
    }
    
}
