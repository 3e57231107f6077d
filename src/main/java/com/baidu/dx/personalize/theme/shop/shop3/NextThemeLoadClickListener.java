/*
 * Loads the locally stored theme at the detail activity's current position and sends it to the
 * activity handler as code 1. DetailMessageHandler then displays it.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

class NextThemeLoadClickListener implements View.OnClickListener {
    final NextPageClickListener parent;
    NextThemeLoadClickListener(NextPageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The bounds check guards against curPosition moving outside the list between the page
        // click and this load.
        if (parent.activity.curPosition >= 0 && parent.activity.curPosition < parent.activity.themeIds.size()) {
            ThemeInfo themeInfo = (ThemeInfo) ThemeDataLoader.loadLocalTheme(
            		parent.activity.themeContext,
                    (String) parent.activity.themeIds
                            .get(parent.activity.curPosition)).data;
            if (themeInfo != null) {
                // A loaded theme is marked local and given the id from themeIds, so later lookups
                // such as the download task use that id.
                themeInfo.setLocal(true);
                themeInfo
                        .setId((String) parent.activity.themeIds
                                .get(parent.activity.curPosition));
            }
            // A failed load still sends a message with a null payload, and DetailMessageHandler
            // ignores it.
            parent.activity.handler.obtainMessage(
                    1, themeInfo).sendToTarget();
        }
    }
}
