/*
 * Loads the locally stored theme at the position PrevPageClickListener just stepped back to, and
 * sends it to the activity handler under code 1 for display.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

class PrevThemeLoadClickListener implements View.OnClickListener {
    final PrevPageClickListener parent;
    PrevThemeLoadClickListener(PrevPageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The index is re-checked against the list because the position may have changed after the
        // dialog was created.
        if (parent.activity.curPosition >= 0 && parent.activity.curPosition < parent.activity.themeIds.size()) {
            ThemeInfo themeInfo = (ThemeInfo) ThemeDataLoader.loadLocalTheme(
            		parent.activity.themeContext,
                    (String) parent.activity.themeIds
                            .get(parent.activity.curPosition)).data;
            // Only a successful load is marked local and given the list's id. A null result is
            // still sent, and the handler then ignores it.
            if (themeInfo != null) {
                themeInfo.setLocal(true);
                themeInfo
                        .setId((String) parent.activity.themeIds
                                .get(parent.activity.curPosition));
            }
            parent.activity.handler.obtainMessage(
                    1, themeInfo).sendToTarget();
        }
    }
}
