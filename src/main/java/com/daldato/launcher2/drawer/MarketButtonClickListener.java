/*
 * Handles a tap on the market button using the market items that the container collects. Several
 * items open an inline chooser list, one item is launched directly, and none falls back to
 * offering a market APK for download. The item list, the chooser view and the chosen APK are all
 * stored as fields on DrawersContainerLayout, so they persist between taps.
 */
package com.daldato.launcher2.drawer;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.market.MarketPortList;
import com.daldato.launcher2.market.MarketPortStore;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;

class MarketButtonClickListener implements View.OnClickListener {
    final DrawersContainerLayout container;

    MarketButtonClickListener(DrawersContainerLayout l) {
        container = l;
    }

    @Override
    public void onClick(View v) {
        // Recollected on every tap; the resulting count decides which branch runs.
        container.marketItems = container.collectMarketItems();
        if (container.marketItems.size() > 1) {
            container.marketPortView = (MarketPortList) container.launcher.getLayoutInflater().inflate(R.layout.market_port_list,
                null);
            if (ServerEnvironment.debugEnabled) {
                Log.i("Launcher.XXL", "market port infomation is = " + container.marketItems.toString());
            }
            container.marketPortView.bind(container, container.marketItems);
            container.marketPortView.setBackgroundResource(R.drawable.market_list_dialog_bg);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Pins the chooser to the top-right corner, 15 pixels below the market logo's top in
            // window coordinates, at half the screen width.
            params.gravity = Gravity.RIGHT | Gravity.TOP;

            int[] location = new int[2];
            container.marketLogo.getLocationInWindow(location);
            params.topMargin = location[1] + 15;
            params.width = (int) (IconUtilities.getScreenWidth(container.getContext()) * 0.5f);
            container.addView(container.marketPortView, params);


        } else if (container.marketItems.size() == 1) {
            // A single item is launched directly through its intent, with no chooser.
            container.launcher.startActivitySafely(((AppInfo) container.marketItems.get(0)).intent,
                "start market");
        } else if (container.marketItems.size() == 0) {
            // With nothing found, takes the first saved market entry flagged isMarket and stops
            // looking. An APK already chosen on an earlier tap is kept instead.
            ArrayList list = MarketPortStore.loadMarketList(container.launcher);
            DXHotAPK hotApk;
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                hotApk = (DXHotAPK) list.get(i);
                if (container.marketApk == null && hotApk.isMarket) {
                    container.marketApk = hotApk;
                    break;
                }
            }

            // No dialog appears when no entry is flagged isMarket and none was chosen before.
            if (container.marketApk != null) {
                container.showInstallDialog(container.marketApk);
            }
        }
    }
}
