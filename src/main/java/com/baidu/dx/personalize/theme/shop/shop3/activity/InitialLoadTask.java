/*
 * Runs one page load for the activity's current tag. reloadData submits it through
 * ThreadUtil.execute.
 */
package com.baidu.dx.personalize.theme.shop.shop3.activity;

class InitialLoadTask implements Runnable {
    final ThemeShopV2ThemeDayActivity activity;

    InitialLoadTask(ThemeShopV2ThemeDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadByTag(activity.tagId);
    }
}
