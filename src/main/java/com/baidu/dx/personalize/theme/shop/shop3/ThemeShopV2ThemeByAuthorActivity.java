/*
 * Lists the themes of one author. The author name from the intent goes into the list parameters
 * with the author-theme category type, and the list fills the content frame. The title shows the
 * name through a format string, and the back image finishes the activity.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;

import java.util.HashMap;

public class ThemeShopV2ThemeByAuthorActivity extends Activity {
	private FrameLayout contentFrame;
	private TextView titleView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_shop_v2_theme_list_by_author);
	
		
		this.contentFrame = (FrameLayout) this.findViewById(R.id.contentFrame);
		Intent intent = this.getIntent();
		String authorName =  intent.getStringExtra("author_name");
		ThemeShopV2ForThemeList themeList= new ThemeShopV2ForThemeList(this);
		HashMap params = new HashMap();
		params.put("type", ShopCategory.AUTHORTHEME.getIndex());
		params.put("author_name", authorName);
		themeList.setParams(params);
		// Clearing first leaves the theme list as the frame's only child.
		this.contentFrame.removeAllViews();
		this.contentFrame.addView(themeList);
		
		titleView = (TextView) findViewById(R.id.theme_shop_theme_detail_title);
		// The author name is inserted into the localized title template.
		titleView.setText(String.format(ThemeShopHelper.getString(R.string.theme_shop_v2_theme_detail_author_text), authorName));
		
		View backImage = this.findViewById(R.id.backImage);
		backImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
