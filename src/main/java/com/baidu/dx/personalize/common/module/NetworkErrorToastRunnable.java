/*
 * Shows the network-problem toast. loadTheme posts it to the UI handler when a module load returns
 * no data.
 */
package com.baidu.dx.personalize.common.module;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

class NetworkErrorToastRunnable implements Runnable {
       final ThemeShopV6ModuleDetailActivity activity;

       NetworkErrorToastRunnable(ThemeShopV6ModuleDetailActivity activity) {
               this.activity = activity;
       }
       @Override
       public void run() {
               ToastUtil.show(activity.context,
                               R.string.txt_network_problem);
       }
}
