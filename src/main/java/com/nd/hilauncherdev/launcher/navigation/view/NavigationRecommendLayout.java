/*
 * Card of recommended navigation items whose width is pinned to the screen width minus the side
 * margins. The constructor sets the background, padding and sizes from resources and the screen. A
 * click records the item's position and opens its NavigationEntry. For positions covered by
 * AnalyticsIds.recommendIds, it also sends an event with the matching category id.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.dx.personalize.theme.util.ScreenUtil;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.Analytics.AnalyticsIds;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.navigation.common.NavigationConfig;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationEntry;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationRecommendItem;

/**
 * 导航推荐
 *
 */
public class NavigationRecommendLayout extends RelativeLayout implements View.OnClickListener {
     
	private int columns = 4; //列数
	private int verticalSpacing = 0;
	private int itemMargin;
	private int contentWidth;
	private Drawable hotDrawable;
	
	public NavigationRecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs); 
		this.setBackgroundResource(R.drawable.launcher_navigation_input_bg);
		int MarginTop_Bottom = (int) getResources().getDimension(R.dimen.navigation_recommend_app_margin); 
		itemMargin = (int) getResources().getDimension(R.dimen.navigation_recommend_app_margin);
		// Usable width inside both margin pairs: a 1080 px screen with itemMargin 12 and view
		// margin 20 gives 1080 - 24 - 40 = 1016.
		contentWidth = (int) (ScreenUtil.getScreenWidth() - itemMargin * 2 - (getResources().getDimension(R.dimen.navigation_view_margin) * 2));
		// The sides get a fixed 5 px, and the top and bottom use the recommend margin.
		this.setPadding(5, MarginTop_Bottom, 5, MarginTop_Bottom);
		verticalSpacing = ScreenUtil.dipToPx(10);
		hotDrawable = getResources().getDrawable(R.drawable.navigation_item_hot);
	}
	
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int layoutWidth = (int) (this.getResources().getDimension(R.dimen.navigation_view_margin));
	    // Replaces the parent's width spec with an exact width, e.g. 1080 - 2 * 20 = 1040; the
	    // height spec passes through unchanged.
	    widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth() - layoutWidth * 2, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
	
	@Override
	public void onClick(View v) { 
		Object tag = v.getTag();
		int pos = ((NavigationRecommendItem)v).getId() % 1000  + 1; 
		StatisticsReporter.submitEventLabel(this.getContext(), 14070902, NavigationConfig.recommendLabel+"["+pos+"]");
		if (tag instanceof NavigationEntry) {
			NavigationEntry entry = (NavigationEntry)tag;
			NavigationConfig.openItem(entry);
			// pos is 1-based, so id 2 gives pos 3 and array index 2. Out-of-range positions still
			// open the item and log the label, but they skip this event.
			if(pos >= 1 && pos <= AnalyticsIds.recommendIds.length){
	    		try{
	    			int id = Integer.valueOf(entry.getId());
	    			int catId = (AnalyticsIds.recommendIds[pos - 1]);
	    			com.b.a.a.a_2.b(getContext(), 44010001, catId, id, 12);
	    		}catch(Exception e){
	    			 
	    		}
			}
		}
		
	}


}
