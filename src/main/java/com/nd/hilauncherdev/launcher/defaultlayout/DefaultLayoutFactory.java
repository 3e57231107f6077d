/*
 * Picks which LayoutPopulator fills a new launcher database, from a numeric layout type plus
 * display and grid checks; any type other than 1 or 4 gets SystemDefaultLayout.
 */
package com.nd.hilauncherdev.launcher.defaultlayout;

import android.content.Context;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.CellFinder;
import com.nd.hilauncherdev.launcher.feature.LauncherFeatures;

public class DefaultLayoutFactory {

    public static LayoutPopulator create(Context context, int type) {
        switch (type) {
            case 1:
                if (DisplayUtils.isLargeDisplay() || DisplayUtils.isTablet())
                    return new WorkspaceLayoutHelperV1();
                else
                    return new WorkspaceLayoutHelperV2();
            // The checks run in order, so a large display, a tablet or a 5-column grid wins over
            // the six-cell setting. For example, a phone with 4 columns and six-cell off gets
            // SystemDefaultLayout.
            case 4:
                if (DisplayUtils.isLargeDisplay()
                        || DisplayUtils.isTablet()
                        || CellFinder.getColumnCount() == 5)
                    return new DefaultLayoutHelper();
                else if (LauncherFeatures.isSixCellLayout(context))
                    return new ShiftedLayoutHelper();
                else
                    return new SystemDefaultLayout();
            default:
                return new SystemDefaultLayout();
        }
    }

}
