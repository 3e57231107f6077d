package com.nd.hilauncherdev.readme;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;

class SlidingCallbackAdapter implements SlidingItem{
    final ReadMeNewActivity activity;
    SlidingCallbackAdapter(ReadMeNewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public int getRightCanOpenHeight() {
        return 0;
    }

    @Override
    public void setRightCanOpenHeight(int rightCanOpenHeigth) {
    }

    @Override
    public boolean canOpenRight() {
        return false;
    }
}
