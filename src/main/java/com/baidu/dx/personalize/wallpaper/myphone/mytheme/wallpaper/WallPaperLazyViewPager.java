package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.framework.view.MyPhoneLazyViewPager;

import java.util.HashMap;

/**
 * The pager of the wallpaper tabs. Each online page fetches its first page the first time it is
 * shown: the new list (its first page) asks for the newest wallpapers, the hot list for the most
 * downloaded, the category list for the categories. The local page reads its folders itself.
 */
public class WallPaperLazyViewPager extends MyPhoneLazyViewPager {
	/** WallPaperListView's item types: 0 the most downloaded, 1 the newest. */
	private static final int TYPE_HOT = 0;
	private static final int TYPE_NEW = 1;

	public WallPaperLazyViewPager(Context context) {
		super(context);
	}

	public WallPaperLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageSelected(int screen) {
		super.onPageSelected(screen);
		View page = getChildAt(screen);
		if (page instanceof WallPaperListView && ((WallPaperListView) page).firstLoad) {
			HashMap params = new HashMap();
			params.put("itemType", Integer.valueOf(screen == 0 ? TYPE_NEW : TYPE_HOT));
			((WallPaperListView) page).loadWithParams(params);
		} else if (page instanceof WallPaperClassifyListView && ((WallPaperClassifyListView) page).firstLoad) {
			((WallPaperClassifyListView) page).loadWithParams(new HashMap());
		}
	}
}
