/*
 * When run, finishes the activity reached through the given ViewPager's activity field.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

class PagerFinishTask implements Runnable {

    final ViewPager pager;

    PagerFinishTask(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.activity.finish();
    }

}
