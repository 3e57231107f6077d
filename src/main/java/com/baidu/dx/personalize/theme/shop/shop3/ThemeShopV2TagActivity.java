/*
 * Shows a theme list filtered by one tag. The tag id and name come from the intent and are passed
 * to ThemeShopV2ForThemeList as request parameters, with type set to the theme-tag category index.
 * The list itself becomes the content view.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopCategory;
import com.nd.hilauncherdev.analysis.AnalysisConstants;

import java.util.HashMap;

public class ThemeShopV2TagActivity extends Activity {
	
	private HashMap params = new HashMap();
	
	private int categoryId;
	private String name;
	private ThemeShopV2ForThemeList themeList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent intent = getIntent();
		// The id is -1 when the catagory_id extra is absent.
		this.categoryId = intent.getIntExtra("catagory_id", -1);		
		this.name = intent.getStringExtra("name");
		this.themeList = new ThemeShopV2ForThemeList(this);
		// The flag defaults to true, so a caller must pass false to supply its own tracker in
		// extra_entry; otherwise a tag tracker is built from the category id.
		if (intent.getBooleanExtra("extra_from_notification", true)) {
			this.themeList.setListener(new AnalysisConstants.AnalyticsTracker("-1", AnalysisConstants.THEME_TERM, AnalysisConstants.T_TAG, categoryId));			
		} else {
			try {
				// A ClassCastException from a different serialized type is caught and logged.
				themeList.setListener((AnalysisConstants.AnalyticsTracker) intent.getSerializableExtra("extra_entry"));
			} catch (Throwable e) {
				e.printStackTrace();
			}			
		}		
		this.params.put("tag_id", categoryId);
		this.params.put("type", ShopCategory.THEME_TAG.getIndex());
		this.params.put("name", name);
		this.themeList.setParams(params);
		setContentView(themeList);
	}
}
