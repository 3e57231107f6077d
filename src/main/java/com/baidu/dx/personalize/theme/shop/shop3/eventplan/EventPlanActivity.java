/*
 * Hosts an event-plan screen. onCreate initialises ThemeShopHelper, removes the window title,
 * inflates the author-list layout and wires the back button. onCreate and onNewIntent both pass
 * the intent to handleIntent, which reads the plan type, title and post url extras and builds the
 * matching view. Only type 1 is handled, by an EveryDayView placed in contentFrame. Any other type
 * leaves the frame as it is and returns false.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

import java.util.HashMap;

public class EventPlanActivity extends Activity {

    private FrameLayout contentFrame;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeShopHelper.init(getApplicationContext(), this);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_v2_theme_list_by_author);
        contentFrame = (FrameLayout) findViewById(R.id.contentFrame);
        titleView = (TextView) findViewById(R.id.theme_shop_theme_detail_title);
        findViewById(R.id.backImage).setOnClickListener(new BackClickListener(this));
    	Intent intent = getIntent();
    	handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent){
    	// Each new intent builds a fresh plan view that replaces the current one.
    	handleIntent(intent);
    }

    private boolean handleIntent(Intent intent){
    	boolean result = false;

        if(intent!=null){
	        int type;
		    String title;
			String postUrl;

	        // A missing type extra defaults to 0, which matches no case, so nothing is shown.
	        type = intent.getIntExtra("evenPlanType", 0);
	        title = intent.getStringExtra("evenPlanTitle");
	        postUrl = intent.getStringExtra("evenPlanPostUrl");
	        // String concatenation turns a missing title or url into the text "null", so
	        // showEventPlan never receives null.
	        result = showEventPlan(type, "" + title, "" + postUrl);
        }

        return result;
    }

    private boolean showEventPlan(int type, String title, String postUrl) {
        EveryDayView planView = null;
        boolean result = false;
    	switch (type) {
    		case 1:  //每日推荐
    			planView = new EveryDayView(this);
    			result = true;
    			break;
    		default:
    			result = false;
    	}

    	if(planView != null){
    		contentFrame.removeAllViews();
    		contentFrame.addView(planView);
    		// A freshly built EveryDayView is always in its initial state, so the first page is
    		// loaded every time.
    		if (planView.isInitialState()) {
	            HashMap params = new HashMap();
	            params.put("evenPlanTitle", "" + title);
	            params.put("evenPlanPostUrl", "" + postUrl);
	            planView.loadPlan(params);
    		}
            titleView.setText("" + title);
    	}

    	return  result;
    }
}
