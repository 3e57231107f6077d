/*
 * Titled navigation block that, once inflated, looks up its title and reads its item margins from
 * dimension resources; the two-argument constructor also loads the hot badge drawable.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航表单
 *
 */
public class NavigationNavigationFormView extends RelativeLayout {
     
	TextView titleView;
	private List items = new ArrayList();
	private Drawable hotDrawable;
	private int itemMargin = 0, itemMarginTop = 0, itemMarginButton = 0;

	private static int PAGE_SIZE = 10;
	private static int COLUMN_COUNT = 4;
	private static int SPACING_DP = 2;
	private static int ROW_COUNT = 4;
	private static int INITIAL_PAGE = 1;
	
	public NavigationNavigationFormView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		// Only the XML-inflation constructor loads the badge; the other constructors leave it
		// null.
		hotDrawable = getResources().getDrawable(R.drawable.navigation_item_hot);
	}
	
	public NavigationNavigationFormView(Context context) {
		super(context);
	}

	public NavigationNavigationFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
	    // Children exist at this point, so the title lookup succeeds before the superclass
	    // callback runs.
	    initViews();
		super.onFinishInflate();
	}
	
	
	public void initViews(){
		this.titleView = (TextView) findViewById(R.id.phone_cool_title);
		// The cast truncates getDimension, while getDimensionPixelSize rounds: 7.6 px becomes 7
		// here but 8 in the two lines below.
		itemMargin = (int) getResources().getDimension(R.dimen.navigation_recommend_app_margin);
		itemMarginTop = getResources().getDimensionPixelSize(R.dimen.navigation_recommend_app_marginTop);
		itemMarginButton = getResources().getDimensionPixelSize(R.dimen.navigation_recommend_app_marginButton);
	}
}
