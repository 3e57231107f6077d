/*
 * Runnable that passes a context and two integers, fixed at construction, to
 * AdvertHelper.handleAdValues on whatever thread runs it.
 */
package com.solvelia.ad;

import android.content.Context;

final class ShowAdIntTask implements Runnable {

    final Context context;
    final int value1;
    final int value2;
    
    ShowAdIntTask(Context context, int value1, int value2) {
        this.context = context;
        this.value1 = value1;
        this.value2 = value2;
    }
    
    @Override
    public void run() {
        AdvertHelper.handleAdValues(context, value1, value2);
    }
    
}
