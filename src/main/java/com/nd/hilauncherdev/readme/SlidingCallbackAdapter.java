/*
 * SlidingItem that never opens to the right: it reports an open height of zero, ignores attempts
 * to set one, and returns false from canOpenRight.
 */
package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

class SlidingCallbackAdapter implements SlidingItem{
    final ReadMeNewActivity activity;
    SlidingCallbackAdapter(ReadMeNewActivity activity){
        this.activity = activity;
    }
    
    public int getRightCanOpenHeight() {
        return 0;
    }

    public void setRightCanOpenHeight(int rightCanOpenHeigth) {
    }

    public boolean canOpenRight() {
        return false;
    }
}
