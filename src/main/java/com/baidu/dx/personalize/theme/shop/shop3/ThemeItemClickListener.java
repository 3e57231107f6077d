/*
 * Responds to a tap on a theme list item. If the view carries a ThemeItem tag, it creates a
 * ProgressDialog2 with the loading text and a ThemeDownloadClickListener3 for that item, which
 * loads the local theme and forwards it to the activity handler. Views without a tag are ignored.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;

    ThemeItemClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ThemeItem item;
        if ((item = (ThemeItem) view.getTag()) != null) {
            new ProgressDialog2(this.activity.themeContext, ThemeShopHelper.getString(R.string.txt_loading), new ThemeDownloadClickListener3(this, item));
        }

    }
}
