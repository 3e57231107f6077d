package com.baidu.dx.personalize.theme.shop.widget;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeByAuthorActivity;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;

/** A click on the author row of a theme's detail info opens that author's themes. */
class ThemeDetailAuthorListener implements View.OnClickListener {
	final ThemeDetailInfoLayout layout;

	ThemeDetailAuthorListener(ThemeDetailInfoLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		CharSequence author = ((TextView) layout.findViewById(R.id.theme_shop_theme_detail_author)).getText();
		if (TextUtils.isEmpty(author))
			return;
		Intent intent = new Intent(layout.getContext(), ThemeShopV2ThemeByAuthorActivity.class);
		intent.putExtra("type", ShopCategory.AUTHORTHEME.getIndex());
		intent.putExtra("author_name", author.toString());
		layout.getContext().startActivity(intent);
	}
}
