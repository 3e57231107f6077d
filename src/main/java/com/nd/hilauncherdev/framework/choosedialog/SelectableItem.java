package com.nd.hilauncherdev.framework.choosedialog;

import com.nd.hilauncherdev.framework.view.commonsliding.data.SlidingItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** An app of a chooser grid and whether the user ticked it. */
public class SelectableItem implements SlidingItem {

    public ShortcutInfo info;

    public boolean selected;

    /** An app that a recommendation placed; recommended apps sort first. */
    public boolean isRecommended() {
        return info != null && info.fromRecommend;
    }
}
