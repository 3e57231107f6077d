/*
 * Opens a screen of the wallpapers in one category, titled with the category name from the intent,
 * with a back button that finishes the activity, and starts the first load.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import java.util.HashMap;

public class WallPaperListActivity extends Activity {

	private HeaderView headerView;
	private WallPaperListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wallpaper_mywallpaper_theme_classify_detail);
		
		// Concatenation turns a missing extra into the text "null" instead of a null title.
		String title = getIntent().getStringExtra("catename") + "";
		headerView = (HeaderView) findViewById(R.id.headerView);
		headerView.setTitle(title);
		FinishClickListener homeKeyclick = new FinishClickListener(this);
		headerView.setGoBackListener(homeKeyclick);
		
		headerView.setMenuVisibility(View.INVISIBLE);

		//界面UI完成
		
		listView = (WallPaperListView) findViewById(R.id.wplistview);
		// isFirstLoad keeps a second load from starting; itemType 2 makes the view fetch by the
		// cateid passed here.
		if (listView != null && listView.isFirstLoad()) {
			HashMap params = new HashMap();
			params.put("itemType", 2);
			params.put("url", getIntent().getStringExtra("url"));
			params.put("cateid", getIntent().getStringExtra("cateid"));
			listView.loadWithParams(params);
		}

	}
}
