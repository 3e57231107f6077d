/*
 * Loads the locally stored theme for a clicked list item, marks it as local with the item's id,
 * and sends it as message 1 to the activity handler of the outer ThemeItemClickListener.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;

class ThemeDownloadClickListener3 implements View.OnClickListener {
    final ThemeItemClickListener outerListener;
    final ThemeItem tag;

    ThemeDownloadClickListener3(ThemeItemClickListener listener, ThemeItem item) {
        this.outerListener = listener;
        this.tag = item;
    }

    @Override
    public void onClick(View view) {
        ThemeInfo theme = (ThemeInfo) ThemeDataLoader.loadLocalTheme(this.outerListener.activity.themeContext, this.tag.getId()).data;
        if (theme != null) {
            theme.setLocal(true);
            theme.setId(this.tag.getId());
        }

        // The message is sent even when no local theme exists, so in that case the handler gets a
        // null obj.
        this.outerListener.activity.handler.obtainMessage(1, theme).sendToTarget();
    }
}
