/*
 * Holds a titled block of website entries and acts as the click listener for its item views. After
 * inflation it finds its title view. A click on an item records the item's position, opens the
 * NavigationEntry in the view's tag, and then records a second event with that entry's numeric id.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsIds;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.navigation.common.NavigationConfig;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationEntry;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationRecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 酷炫网站表单
 *
 */
public class NavigationCoolWebsiteFormView extends RelativeLayout implements View.OnClickListener {
     
	private TextView titleView;
	private int itemOffset = 0;
	private List items = new ArrayList();
	private int columns = 5;
	private List addedItems = new ArrayList();
	private int itemMargin  ;
	
	private static int PAGE_SIZE = 10;
	private static int COLUMN_COUNT = 4;
	private static int DIVIDER_SIZE = 1;
	private static int ITEM_ID_BASE = 1000;
	private static int MARGIN_MULTIPLIER = 2;
	
	public NavigationCoolWebsiteFormView(Context context, AttributeSet attrs) {
		super(context, attrs); 
		// Only this constructor, used for XML inflation, reads the margin; the other two leave it
		// at 0.
		itemMargin = (int) getResources().getDimension(R.dimen.navigation_hotword_margin_rl);
		
	}
	
	public NavigationCoolWebsiteFormView(Context context) {
		super(context);
	}

	public NavigationCoolWebsiteFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
	    // Children are inflated by this point, so findViewById can find the title.
	    initViews();
		super.onFinishInflate();
	}
	
	
	public void initViews(){
		this.titleView = (TextView) findViewById(R.id.phone_cool_title);
		  
	}
  
	@Override
	public void onClick(View v) { 
		Object tag = v.getTag();
		// The clicked view must be a NavigationRecommendItem or the cast throws. An id of 1003
		// gives 1003 % 1000 + 1 = 4, reported as label[4], and this event is sent even when the
		// tag holds no entry.
		int pos = ((NavigationRecommendItem)v).getId() % ITEM_ID_BASE  + 1; 
		StatisticsReporter.submitEventLabel(this.getContext(), 14070902, NavigationConfig.coolWebsiteLabel+"["+pos+"]");
		
		if (tag instanceof NavigationEntry) {
			NavigationConfig.openItem((NavigationEntry)tag);
			try{
    			// A non-numeric entry id throws here and the exception is swallowed, so the item
    			// still opens but the second event is skipped.
    			int id = Integer.valueOf(((NavigationEntry)tag).getId());
    			int catId = (AnalyticsIds.formIds[1]);
    			com.b.a.a.a_2.b(getContext(), 44010001, catId, id, 12);
    		}catch(Exception e){
    			 
    		}
		}
		
	}
	
	
}
