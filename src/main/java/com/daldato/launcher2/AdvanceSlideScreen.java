/*
 * Lifecycle for an effect screen: bound to a Launcher by init, then paused, resumed, fed touch
 * events and destroyed.
 */
package com.daldato.launcher2;

import android.view.MotionEvent;

public interface AdvanceSlideScreen {
    public void init(Launcher launcher);
    
    public void destroy();
    
    public void onPause();
    
    public void onResume();
    
    public boolean onTouch(MotionEvent event);
}
