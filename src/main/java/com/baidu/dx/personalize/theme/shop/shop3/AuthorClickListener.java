/*
 * Opens the page listing one author's themes when an author entry is clicked, starting
 * ThemeShopV2ThemeByAuthorActivity from the context of the adapter's outer page list.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;

class AuthorClickListener implements View.OnClickListener {
    final ThemeShopV2ForAuthorPageList.ThemeItemAdapter owner;
    final String authorName;

    AuthorClickListener(ThemeShopV2ForAuthorPageList.ThemeItemAdapter owner, String authorName) {
        this.owner = owner;
        this.authorName = authorName;
    }

    @Override
	public void onClick(View v) {
        Intent intent = new Intent(owner.outer.context, ThemeShopV2ThemeByAuthorActivity.class);
		// The receiving activity reads "type" as the AUTHORTHEME category index and "author_name"
		// to pick whose themes to load.
		intent.putExtra("type", ShopCategory.AUTHORTHEME.getIndex());
		intent.putExtra("author_name", authorName);
        owner.outer.context.startActivity(intent);
    }
}
