/*
 * Lets a tap on the hot-word cloud retry. When online with no data, it starts LoadHotwordTask;
 * when offline, it calls refresh.
 */
package com.baidu.dx.personalize.theme.shop.shop3.customview;

import android.view.View;

class HotwordClickListener implements View.OnClickListener {
    final ThemeShopHotwordCloudBox cloudBox;

    HotwordClickListener(ThemeShopHotwordCloudBox cloudBox) {
        this.cloudBox = cloudBox;
    }

    @Override
    public void onClick(View view) {
        if (cloudBox.isOnline(cloudBox.context)) {
            // When online with data already loaded, the tap does nothing.
            if (!cloudBox.hasData()) {
                // LoadHotwordTask is an inner class, so it is created through the cloud box
                // instance.
                cloudBox.new LoadHotwordTask().execute();
            }
        } else {
            cloudBox.refresh();
        }
    }
}
