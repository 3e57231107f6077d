/*
 * Click handler for the author page list's empty view; it keeps a reference to the list but takes
 * no action on click.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ThemeShopV2ForAuthorPageList pageList;

    EmptyClickListener(ThemeShopV2ForAuthorPageList pageList) {
        this.pageList = pageList;
    }

    @Override
	public void onClick(View v) {
	}
}
